/*
 * Crops a picked image with the device's crop screen ("com.android.camera.action.CROP") to the
 * given size and aspect; the cropped picture is written to a file in the app's cache.
 */
package el;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.yanzhenjie.album.util.AlbumUtils;

import java.io.File;

public class ImageCropper {
    private static File output(Context context) {
        return new File(context.getCacheDir(), "crop.jpg");
    }

    public static Intent createIntent(boolean circle, Context context, Uri source, int width, int height, int aspectX, int aspectY) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("circleCrop", circle);
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("return-data", false);
        Uri outputUri = AlbumUtils.getUri(context, output(context));
        intent.putExtra("output", outputUri);
        intent.setClipData(ClipData.newRawUri("output", outputUri)); // the grant flags reach the clip's uris, not extras
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    /** The cropped file of a finished crop (resultCode RESULT_OK), else null. */
    public static String getCroppedPath(Activity activity, int requestCode, int resultCode, Intent data, boolean circle,
                                        int width, int height, int aspectX, int aspectY) {
        File file = output(activity);
        return resultCode == Activity.RESULT_OK && file.exists() ? file.getPath() : null;
    }
}
