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

    // the update download
    /** Deletes the file; a folder only when recursive, with everything in it. */
    public static boolean deleteFile(String path, boolean recursive) {
        File file = new File(path);
        if (file.isDirectory() && recursive) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child.getAbsolutePath(), true);
                }
            }
        }
        return !file.exists() || file.delete();
    }

    /** The file's MD5 as 32 lower-case hex digits, null when it cannot be read. */
    public static String calculateMd5(File file) {
        try (java.io.InputStream in = new java.io.FileInputStream(file)) {
            java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (java.io.IOException | java.security.NoSuchAlgorithmException e) {
            return null;
        }
    }

    /** A byte count as the settings show it: "0M", "1.5M", "512K". */
    public static String formatSize(long bytes) {
        if (bytes <= 0) {
            return "0M";
        }
        if (bytes < 1024 * 1024) {
            return new java.text.DecimalFormat("#.#").format(bytes / 1024.0) + "K";
        }
        return new java.text.DecimalFormat("#.#").format(bytes / (1024.0 * 1024.0)) + "M";
    }

    // the game pages
    /** Makes the folder dir; clean first deletes what it held. */
    public static void createDir(String dir, boolean clean) {
        if (clean) {
            deleteDir(dir, true);
        }
        new File(dir).mkdirs();
    }

    /** The absolute path of the first file named name below dir (the unpacked game's page), null when there is none. */
    public static String findFile(String dir, String name) {
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return null;
        }
        for (File file : files) {
            String found = file.isDirectory() ? findFile(file.getAbsolutePath(), name) : name.equals(file.getName()) ? file.getAbsolutePath() : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
