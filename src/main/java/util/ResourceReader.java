/*
 * A raw resource as a file the audio engine can open by path: copied once into the app's cache
 * (raw_ID.ext), its path returned; null when it cannot be read.
 */
package util;

import android.content.Context;
import android.util.TypedValue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ResourceReader {

    public static String getRawResourcePath(Context context, int rawId) {
        TypedValue value = new TypedValue();
        context.getResources().getValue(rawId, value, true);
        String name = String.valueOf(value.string);
        File file = new File(context.getCacheDir(), "raw_" + rawId + name.substring(Math.max(0, name.lastIndexOf('.'))));
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        try (InputStream in = context.getResources().openRawResource(rawId); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            file.delete();
            return null;
        }
    }
}
