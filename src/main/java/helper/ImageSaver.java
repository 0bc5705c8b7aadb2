/*
 * Saves a picture into the device's photo album (MediaStore), telling the callback the result.
 */
package helper;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.OutputStream;

import util.AppContext;

public class ImageSaver {
    public abstract static class SaveCallback {
        public abstract void onSaveSuccess();

        public void onSaveError() {
        }
    }

    public static void save(Context context, Bitmap bitmap, Bitmap.CompressFormat format, int quality, SaveCallback callback) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + (format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg"));
        values.put(MediaStore.Images.Media.MIME_TYPE, format == Bitmap.CompressFormat.PNG ? "image/png" : "image/jpeg");
        try {
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                bitmap.compress(format, quality, out);
            } catch (Exception e) {
                if (uri != null) {
                    context.getContentResolver().delete(uri, null, null);
                }
                throw e;
            }
            callback.onSaveSuccess();
        } catch (Exception e) {
            callback.onSaveError();
        }
    }

    public static void saveSimple(Bitmap bitmap, SaveCallback callback) {
        save(AppContext.getContext(), bitmap, Bitmap.CompressFormat.JPEG, 90, callback);
    }
}
