/*
 * The app's cache folder on the device; screens keep their downloads (songs, gifts) below it.
 */
package cache;

import java.io.File;

import util.AppContext;

public class CacheManager {
    public static String cacheRoot = new File(AppContext.getContext() != null ? AppContext.getContext().getCacheDir() : new File(System.getProperty("java.io.tmpdir")), "app").getAbsolutePath();

    // downloaded files (the app's update APK, files of web pages) under cacheRoot/download
    public static String downloadDir = new File(cacheRoot, "download").getAbsolutePath();
    // the room games' pages, one folder a game and version
    public static String gameDir = new File(cacheRoot, "game").getAbsolutePath();
    // the KTV songs ordered in a room
    public static String ktvSongDir = new File(cacheRoot, "ktv").getAbsolutePath();
    private static final CacheManager instance = new CacheManager();

    public interface CacheCallback {
        void onCached(String path);

        void onMissing(String reason, Throwable error);
    }

    public interface DownloadCallback {
        void onError(String message, Throwable e);

        void onSuccess(String localPath);
    }

    public static CacheManager getInstance() {
        return instance;
    }

    /** The file of a URL in the folder: its last path segment. */
    public static File fileFor(String dir, String url) {
        String name = url == null ? "" : url.substring(url.lastIndexOf('/') + 1);
        int q = name.indexOf('?');
        return new File(dir, q >= 0 ? name.substring(0, q) : name);
    }

    /** Tells whether the URL's file was downloaded to the folder before. */
    public void checkCached(String dir, String url, CacheCallback callback) {
        File file = fileFor(dir, url);
        if (file.isFile() && file.length() > 0) {
            callback.onCached(file.getAbsolutePath());
        } else {
            callback.onMissing("not downloaded", new java.io.FileNotFoundException(file.getAbsolutePath()));
        }
    }

    /** As checkCached, for the update dialog: onSuccess with the file downloaded before, else onError. */
    public void download(String dir, String url, DownloadCallback callback) {
        checkCached(dir, url, new CacheCallback() {
            @Override
            public void onCached(String path) {
                callback.onSuccess(path);
            }

            @Override
            public void onMissing(String reason, Throwable error) {
                callback.onError(reason, error);
            }
        });
    }

    // the settings' cache row
    /** Bytes of all files below cacheRoot. */
    public long getCacheSize() {
        return sizeOf(new File(cacheRoot));
    }

    /** Deletes everything below cacheRoot. */
    public void clearCache() {
        util.GameFileHelper.deleteDir(cacheRoot, false);
    }

    public static long sizeOf(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }
}
