/*
 * The dialog of the app's dialog fragments, built with the fragment's theme.
 */
package widget;

import android.app.Dialog;
import android.content.Context;

public class ThemedDialog extends Dialog {
    public ThemedDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
