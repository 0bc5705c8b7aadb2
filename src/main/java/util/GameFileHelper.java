/*
 * File helpers for downloaded game and song files.
 */
package util;

import java.io.File;

public class GameFileHelper {
    /** Deletes what is inside dir, and dir itself when deleteRoot. */
    public static void deleteDir(String dir, boolean deleteRoot) {
        File root = new File(dir);
        File[] files = root.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteDir(file.getAbsolutePath(), true);
                } else {
                    file.delete();
                }
            }
        }
        if (deleteRoot) {
            root.delete();
        }
    }
}
