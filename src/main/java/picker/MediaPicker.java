/*
 * The result of a photo taken for a web page's file chooser: the file the camera wrote, and its uri.
 */
package picker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class MediaPicker {
    private static File pendingFile;
    private static Uri resultUri;

    public static void setPendingFile(File file) {
        pendingFile = file;
        resultUri = null;
    }

    /** The taken photo's path, or null when the camera wrote none; crop and size arguments are not used. */
    public static String handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data,
                                              boolean crop, int aspectX, int aspectY, int outputX, int outputY) {
        if (resultCode != Activity.RESULT_OK || pendingFile == null || !pendingFile.exists()) {
            return null;
        }
        resultUri = Uri.fromFile(pendingFile);
        return pendingFile.getPath();
    }

    public static Uri getResultUri() {
        return resultUri;
    }
}
