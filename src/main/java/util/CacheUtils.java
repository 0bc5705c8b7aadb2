/*
 * Hands objects from one screen to the next inside the process (a dialog reads what its opener
 * put, then removes it).
 */
package util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CacheUtils {
    private static final Map<String, Object> cache = new ConcurrentHashMap<>();

    public static void put(String key, Object value) {
        if (value == null) {
            cache.remove(key);
        } else {
            cache.put(key, value);
        }
    }

    public static Object get(String key) {
        return cache.get(key);
    }

    /** The value under key, or fallback when there is none. */
    public static Object get(String key, Object fallback) {
        Object value = cache.get(key);
        return value == null ? fallback : value;
    }

    public static void remove(String key) {
        cache.remove(key);
    }

    /** Forgets everything handed over (a signed-out user's screens leave nothing behind). */
    public static void clear() {
        cache.clear();
    }

    /** The value under the key as text, null when there is none. */
    public static String getString(String key) {
        Object value = cache.get(key);
        return value == null ? null : String.valueOf(value);
    }

    /** The value under the key as a flag, false when there is none. */
    public static boolean getBoolean(String key) {
        return Boolean.TRUE.equals(cache.get(key));
    }
}
