/*
 * Opens the camera for a photo the web page asked for; the photo comes back to the page's activity
 * as request 2.
 */
package camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

public class CameraUtils {
    public static void startCamera(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 2);
        }
    }
}
