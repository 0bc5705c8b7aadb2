/*
 * The result side of a media pick (ImagePicker delivers the picked file's path as the extra "path"):
 * the path of the last result and its Uri.
 */
package picker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class MediaPicker {
    private static String resultPath;

    /**
     * The picked file's path from an activity result, or null when nothing was picked. crop and the
     * sizes and aspect describe how the picture was wanted (ImagePicker applied them).
     */
    public static String handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data,
                                              boolean crop, int width, int height, int aspectX, int aspectY) {
        resultPath = resultCode == Activity.RESULT_OK && data != null ? data.getStringExtra("path") : null;
        return resultPath;
    }

    public static Uri getResultUri() {
        return resultPath == null ? null : Uri.fromFile(new File(resultPath));
    }
}
