/*
 * Centered dialog that collects a chat room password through a code-entry widget and hands it to
 * PasswordListener.onSubmit. Submission happens automatically once the widget reports the code is
 * complete. The caller can pass "showError" to show the error line from the start, and can later
 * call showErrorText or clearCode after a rejected attempt. Both of those calls need bindView to
 * have run first, because they use views it looks up.
 */
package com.eltalin.room.dialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.commonwidget.codeview.SecurityCodeView;
import com.eltalin.room.R;

import util.ScreenUtils;

public class InputChatRoomPasswdDialog extends BaseDialogFragment {

    private SecurityCodeView codeView;
    private PasswordListener listener;

    private TextView errorText;
    private TextView sureView;
    /**
     * Read from the "showError" argument in bindView, and used only to set the error line's first
     * visibility.
     */
    private boolean showError = false;

    public void clearCode() {
        codeView.clearCode();
        sureView.setEnabled(false);
    }

    public interface PasswordListener {

        void onSubmit(String password);
    }

    public void setListener(PasswordListener listener) {
        this.listener = listener;
    }

    public void showErrorText() {
        errorText.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_input_chat_room_passwd;
    }

    @Override
    public void bindView(View view) {
        if (getArguments() != null) {
            showError = getArguments().getBoolean("showError");
        }
        findViewById(R.id.iv_close).setOnClickListener((View v) -> {
            dismissAllowingStateLoss();
        });
        codeView = findViewById(R.id.edit_security_code);
        sureView = findViewById(R.id.tv_sure);
        errorText = findViewById(R.id.tv_error);
        // INVISIBLE rather than GONE keeps the error line's space, so showing it later does not
        // shift the layout.
        errorText.setVisibility(showError ? View.VISIBLE : View.INVISIBLE);
        codeView.setInputCompleteListener(new SecurityCodeView.InputCompleteListener() {
            @Override
            public void onCodeChanged(boolean isComplete) {
                // Called only after a delete, so the code is no longer complete.
                sureView.setEnabled(false);
            }

            @Override
            public void onInputComplete() {
                sureView.setEnabled(true);
                if (listener != null) {
                    listener.onSubmit(codeView.getEditContent());
                }
            }
        });
        // The confirm button starts disabled. Its listener submits the same content as automatic
        // completion.
        sureView.setEnabled(false);
        sureView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSubmit(codeView.getEditContent());
            }
        });
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams l = window.getAttributes();
            l.dimAmount = 0.5f;
            window.setAttributes(l);

            l.gravity = getGravity();
            // Width is the screen width minus 60dp, which leaves a 30dp margin on each side.
            // Height follows the content, and a tap outside the dialog cancels it.
            l.width = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(60.0F);
            l.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(l);
        }
        dialog.setCanceledOnTouchOutside(true);
    }
}
