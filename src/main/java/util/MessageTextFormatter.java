/*
 * The picture-saving setting (the callers name it MessageTextFormatter under this package): whether
 * pictures are saved at their original quality ("original_image", off by default).
 */
package util;

public class MessageTextFormatter {
    public static boolean isOriginalImage() {
        return PreferenceStore.getInstance().get("original_image", false);
    }
}
