/*
 * The app's cache folder on the device; screens keep their downloads (songs, gifts) below it.
 */
package cache;

import java.io.File;

import util.AppContext;

public class CacheManager {
    public static String cacheRoot = new File(AppContext.getContext() != null ? AppContext.getContext().getCacheDir() : new File(System.getProperty("java.io.tmpdir")), "app").getAbsolutePath();
}
