/*
 * Shows a centered contacts-permission prompt that can't be closed with back, an outside touch or
 * cancel, only through its buttons. Confirm and cancel dismiss the dialog and then call the
 * matching listener method; the close icon dismisses without a callback.
 */
package com.eltalin.base.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.eltalin.base.R;
import com.eltalin.base.base.BaseDialogFragment;

/**
 * 联系人权限申请Dialog
 */

public class ContactsPermissionDialog extends BaseDialogFragment {

    private ContactsPermissionListener listener;

    @Override
    public void bindView(View view) {
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming the back key keeps the dialog open; onStart also turns off cancelling
                // and outside-touch cancelling.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        bindButtons(view);
    }

    private void bindButtons(View view) {
        Button cancelBtn = view.findViewById(R.id.cancel_tv);
        Button loginBtn = view.findViewById(R.id.submit_tv);
        cancelBtn.setOnClickListener(v -> dismissOnClick(v));
        loginBtn.setOnClickListener(v -> onConfirmClicked(v));
        // A view keeps only one click listener, so this replaces the one set just above, and
        // cancel goes through onCancelClicked.
        cancelBtn.setOnClickListener(v -> {
            onCancelClicked(v);
        });
        view.findViewById(R.id.iv_close_dialog).setOnClickListener(v -> onCloseClicked(v));

    }

    private void dismissOnClick(View view) {
        dismiss();
    }

    private void onConfirmClicked(View view) {
        // Dismisses before notifying, so the listener runs while the dialog is already closing;
        // without a listener the tap only closes it.
        dismiss();
        if (listener != null) {
            listener.onConfirm();
        }
    }

    private void onCancelClicked(View view) {
        dismiss();
        if (listener != null) {
            listener.onCancel();
        }
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    public void setListener(ContactsPermissionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_contact_permiss;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    public interface ContactsPermissionListener {
        void onConfirm();
        void onCancel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog is created from it.
        setStyle(STYLE_NO_TITLE, R.style.DialogCenterCustomeStyle);
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
    }
}
