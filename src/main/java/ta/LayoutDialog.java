/*
 * A plain dialog around a layout (the main page's "complete your profile" prompt): show shows it and
 * hands its view to the binder, dismiss dismisses it, setOnDismiss runs the given action when it is dismissed.
 */
package ta;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

public class LayoutDialog {
    private final Dialog dialog;

    public interface Binder {
        void bind(LayoutDialog dialog, View view);
    }

    private LayoutDialog(Activity activity, int layoutId, Binder binder) {
        dialog = new Dialog(activity);
        View view = LayoutInflater.from(activity).inflate(layoutId, null);
        dialog.setContentView(view);
        binder.bind(this, view);
    }

    public static LayoutDialog show(Activity activity, int layoutId, Binder binder) {
        LayoutDialog d = new LayoutDialog(activity, layoutId, binder);
        d.dialog.show();
        return d;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setOnDismiss(Runnable onDismiss) {
        dialog.setOnDismissListener(d -> onDismiss.run());
    }
}
