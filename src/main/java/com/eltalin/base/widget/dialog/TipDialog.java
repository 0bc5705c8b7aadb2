/*
 * A notice with title, text and one confirm button that closes it; withCancelable(false) keeps it
 * up against back and outside taps until the button is pressed.
 */
package com.eltalin.base.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;

public class TipDialog {
    private final Context context;
    private final int type;
    private String title;
    private String message;
    private String confirmText = "确定";
    private boolean cancelable = true;
    private AlertDialog dialog;

    public TipDialog(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    public TipDialog withTitle(String title) {
        this.title = title;
        return this;
    }

    public TipDialog withMessage(String message) {
        this.message = message;
        return this;
    }

    public TipDialog withConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public TipDialog withCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public void show() {
        dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(confirmText, (d, w) -> d.dismiss())
                .setCancelable(cancelable).create();
        dialog.show();
    }
}
