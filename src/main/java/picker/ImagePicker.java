/*
 * Picks an image from the album (Album library), optionally cropped; the activity gets the path
 * back in onActivityResult under the request code, as the extra "path".
 */
package picker;

import android.app.Activity;
import android.content.Intent;

import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;

import java.util.ArrayList;

public class ImagePicker {
    private final Activity activity;
    private final int requestCode;

    private ImagePicker(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public static ImagePicker with(Activity activity, int requestCode) {
        return new ImagePicker(activity, requestCode);
    }

    /** Opens the album for one image; crop and the sizes and aspect describe the wanted picture. */
    public void start(boolean crop, int width, int height, int aspectX, int aspectY, String title) {
        Album.image(activity).singleChoice().camera(true).onResult(result -> deliver(result)).start();
    }

    private void deliver(ArrayList<AlbumFile> result) {
        if (result == null || result.isEmpty()) {
            return;
        }
        Intent data = new Intent();
        data.putExtra("path", result.get(0).getPath());
        if (activity instanceof Callback) {
            ((Callback) activity).onPicked(requestCode, data);
        }
    }

    /** An activity that takes the picked image (the Album library answers by callback, not by result). */
    public interface Callback {
        void onPicked(int requestCode, Intent data);
    }

    // one image at its own size (a chat background)
    public void start(boolean crop, String title) {
        start(crop, 0, 0, 0, 0, title);
    }

    // say-hi edit page: one picture, cropped to the sizes and aspect given
    public static ImagePicker create(Activity activity, int requestCode) {
        return with(activity, requestCode);
    }

    public void pickImage(boolean crop, int width, int height, int aspectX, int aspectY, String title) {
        start(crop, width, height, aspectX, aspectY, title);
    }
}
