/*
 * Prepares the app's cache folders at start (init) and clears downloads older than a week
 * (preload, off the main thread).
 */
package common;

import java.io.File;

import cache.CacheManager;

public class ResourcePreloader {
    private static final long MAX_AGE = 7L * 24 * 60 * 60 * 1000;

    public static void init() {
        new File(CacheManager.cacheRoot, "song").mkdirs();
        new File(CacheManager.cacheRoot, "gift").mkdirs();
    }

    public static void preload() {
        File[] files = new File(CacheManager.cacheRoot, "gift").listFiles();
        if (files == null) {
            return;
        }
        long now = System.currentTimeMillis();
        for (File file : files) {
            if (now - file.lastModified() > MAX_AGE) {
                file.delete();
            }
        }
    }
}
