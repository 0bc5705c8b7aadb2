/*
 * The picture-saving setting: whether
 * pictures are saved at their original quality ("original_image", off by default).
 */
package util;

public class ImageSaveUtils {
    public static boolean isOriginalImage() {
        return PreferenceStore.getInstance().get("original_image", false);
    }

    // the chat input asks for the media read permissions of Android 13; a picked chat background is
    // saved as a JPEG in the app's files
    public static boolean isAndroid13OrAbove() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU;
    }

    public static String saveBitmap(android.content.Context context, android.graphics.Bitmap bitmap) {
        java.io.File file = new java.io.File(context.getFilesDir(), "chat_bg_" + System.currentTimeMillis() + ".jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        } catch (java.io.IOException e) {
            return null;
        }
        return file.getPath();
    }
}
