/*
 * The download task's notes: the system download's id and the file it writes,
 * kept in PreferenceStore.
 */
package ee;

import util.PreferenceStore;

public class DownloadNotes {

    public static long getLong(String key, long defaultValue) {
        return (Long) PreferenceStore.getInstance().get(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        PreferenceStore.getInstance().put(key, value);
    }

    public static String getString(String key, String defaultValue) {
        return PreferenceStore.getInstance().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        PreferenceStore.getInstance().putString(key, value);
    }
}
