/*
 * The clipboard's text, which the code screen takes as the code when it is one (a code copied from
 * the SMS), and clears once used.
 */
package kh;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import util.AppContext;

public class ClipboardCode {
    private static ClipboardManager clipboard() {
        return (ClipboardManager) AppContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static String getText() {
        ClipboardManager cm = clipboard();
        if (cm == null || !cm.hasPrimaryClip() || cm.getPrimaryClip().getItemCount() == 0) {
            return null;
        }
        CharSequence text = cm.getPrimaryClip().getItemAt(0).getText();
        return text == null ? null : text.toString().trim();
    }

    public static void clear() {
        ClipboardManager cm = clipboard();
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("", ""));
        }
    }
}
