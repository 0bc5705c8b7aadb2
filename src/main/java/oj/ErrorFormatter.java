/*
 * The text of a failed request: the server's message, or the status when it sent none.
 */
package oj;

import android.text.TextUtils;

public class ErrorFormatter {
    public static String format(int status, String content) {
        return TextUtils.isEmpty(content) ? "error " + status : content;
    }
}
