/*
 * The file path of an image picked by ImagePicker (its "path" result, else the returned uri's path).
 */
package common;

import android.content.Intent;

public class ImagePathUtil {
    public static String getPath(Intent data) {
        String path = data.getStringExtra("path");
        if (path == null && data.getData() != null) {
            path = data.getData().getPath();
        }
        return path;
    }
}
