/*
 * Asks the user to confirm: a dialog with a title (or none), a message and two buttons; the
 * listener hears which one was tapped.
 */
package helper;

import android.app.Activity;
import android.app.AlertDialog;

public class DialogHelper {

    public interface DialogClickListener {
        void onCancelClick();

        void onSureClick();
    }

    public static AlertDialog showConfirmDialog(Activity activity, int title, int message, int cancel, int sure, DialogClickListener listener) {
        return show(activity, activity.getString(title), activity.getString(message), activity.getString(cancel), activity.getString(sure), listener);
    }

    public static AlertDialog showConfirm(Activity activity, String message, String cancel, String sure, DialogClickListener listener) {
        return show(activity, null, message, cancel, sure, listener);
    }

    private static AlertDialog show(Activity activity, String title, String message, String cancel, String sure, DialogClickListener listener) {
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(cancel, (dialog, which) -> listener.onCancelClick())
                .setPositiveButton(sure, (dialog, which) -> listener.onSureClick())
                .show();
    }

    // the test settings page passes its texts as strings.
    public static AlertDialog showConfirmDialog(Activity activity, String title, String message, String cancel, String sure, DialogClickListener listener) {
        return show(activity, title, message, cancel, sure, listener);
    }

    /** A confirm dialog with the message and the usual cancel/confirm buttons. */
    public static AlertDialog showConfirmDialog(Activity activity, String message, DialogClickListener listener) {
        return showConfirm(activity, message, "取消", "确定", listener);
    }

    // the settings' confirmations (clear cache, exit, delete messages) without a title
    public interface OnConfirmListener extends DialogClickListener {
    }

    public static AlertDialog showConfirmDialog(Activity activity, String message, String cancel, String sure, DialogClickListener listener) {
        return showConfirm(activity, message, cancel, sure, listener);
    }
}
