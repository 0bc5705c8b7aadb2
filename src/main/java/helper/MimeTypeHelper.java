/*
 * The file extension of a content or file address, from the MIME type its provider gives.
 */
package helper;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

public class MimeTypeHelper {
    public static String getExtension(Context context, String url) {
        String mimeType = context.getContentResolver().getType(Uri.parse(url));
        if (mimeType == null) {
            return MimeTypeMap.getFileExtensionFromUrl(url);
        }
        return MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
    }
}
