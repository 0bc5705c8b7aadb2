/*
 * Packs files and folders (with everything under them) into one zip archive, telling the listener
 * the share done (0-100) after each file.
 */
package util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    public interface ProgressListener {
        void onProgress(int percentDone);
    }

    /** Zips the files into zipFile; false when a file cannot be read or the archive not written. */
    public static boolean zipFiles(List<File> files, File zipFile, ProgressListener listener) {
        List<String[]> entries = new ArrayList<>();
        for (File file : files) {
            collect(file, file.getName(), entries);
        }
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            byte[] buffer = new byte[8192];
            for (int i = 0; i < entries.size(); i++) {
                out.putNextEntry(new ZipEntry(entries.get(i)[1]));
                try (InputStream in = new FileInputStream(entries.get(i)[0])) {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
                out.closeEntry();
                if (listener != null) {
                    listener.onProgress((i + 1) * 100 / entries.size());
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void collect(File file, String name, List<String[]> entries) {
        File[] children = file.listFiles();
        if (children == null) {
            if (file.isFile()) {
                entries.add(new String[]{file.getPath(), name});
            }
            return;
        }
        for (File child : children) {
            collect(child, name + "/" + child.getName(), entries);
        }
    }
}
