/*
 * A confirm dialog with title, text and two buttons; the listeners get the dialog and close it.
 */
package com.eltalin.base.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;

public class CommonTipDialog {
    private final Activity activity;
    private String title;
    private String content;
    private String confirmText = "确定";
    private String cancelText = "取消";
    private OnClickListener onConfirm;
    private OnClickListener onCancel;
    private AlertDialog dialog;

    public interface OnClickListener {
        void onClick(CommonTipDialog dialog);
    }

    public CommonTipDialog(Activity activity) {
        this.activity = activity;
    }

    public CommonTipDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonTipDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public CommonTipDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public CommonTipDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public CommonTipDialog setOnConfirmListener(OnClickListener listener) {
        this.onConfirm = listener;
        return this;
    }

    public CommonTipDialog setOnCancelListener(OnClickListener listener) {
        this.onCancel = listener;
        return this;
    }

    public void show() {
        dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(content)
                .setPositiveButton(confirmText, (d, w) -> {
                    if (onConfirm != null) {
                        onConfirm.onClick(this);
                    }
                })
                .setNegativeButton(cancelText, (d, w) -> {
                    if (onCancel != null) {
                        onCancel.onClick(this);
                    }
                }).create();
        dialog.show();
    }

    public void close() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
