/*
 * Takes a photo with the system camera for a web page's file chooser; the picture goes to the app's cache and comes
 * back to the activity with request code 18 (read by picker.MediaPicker).
 */
package camera;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import com.yanzhenjie.album.util.AlbumUtils;

import java.io.File;

import picker.MediaPicker;

public class CameraUtils {
    public static final int REQUEST_CAMERA = 18;

    public static void startCamera(Activity activity) {
        File file = new File(activity.getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        MediaPicker.setPendingFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, AlbumUtils.getUri(activity, file));
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }
}
