/*
 * A plain dialog around a layout (the main page's "complete your profile" prompt): s shows it and
 * hands its view to the binder, e dismisses it, r runs the given action when it is dismissed.
 */
package ta;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

public class a_2 {
    private final Dialog dialog;

    public interface a_3 {
        void a(a_2 dialog, View view);
    }

    private a_2(Activity activity, int layoutId, a_3 binder) {
        dialog = new Dialog(activity);
        View view = LayoutInflater.from(activity).inflate(layoutId, null);
        dialog.setContentView(view);
        binder.a(this, view);
    }

    public static a_2 s(Activity activity, int layoutId, a_3 binder) {
        a_2 d = new a_2(activity, layoutId, binder);
        d.dialog.show();
        return d;
    }

    public void e() {
        dialog.dismiss();
    }

    public void r(Runnable onDismiss) {
        dialog.setOnDismissListener(d -> onDismiss.run());
    }
}
