/*
 * Centered dialog that collects a room password from a security code view and passes it to an
 * OnPasswordSetListener. The confirm button starts disabled and is enabled once the code view
 * reports complete input. Tapping it closes the dialog first and then hands over the entered text.
 * onStart sizes and dims the window each time the dialog becomes visible.
 */
package com.eltalin.room.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.commonwidget.codeview.SecurityCodeView;
import com.eltalin.room.R;

import util.ScreenUtils;

public class SetChatRoomPasswordDialog extends BaseDialogFragment {
    public void setOnPasswordSetListener(OnPasswordSetListener listener) {
        this.listener = listener;
    }

    private OnPasswordSetListener listener;

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_set_chat_room_passwd;
    }

    private SecurityCodeView codeView;
    private TextView sureButton;

    @Override
    public void bindView(View view) {
        // Closing through this icon never calls the listener.
        findViewById(R.id.iv_close).setOnClickListener(v -> dismissAllowingStateLoss());
        codeView = findViewById(R.id.edit_security_code);
        sureButton = findViewById(R.id.tv_sure);
        codeView.setInputCompleteListener(new SecurityCodeView.InputCompleteListener() {
            @Override
            public void onInputComplete() {
                // Enabling is one-way: since onCodeChanged is empty, editing the code afterwards
                // does not disable the button again.
                sureButton.setEnabled(true);
            }

            @Override
            public void onCodeChanged(boolean changed) {

            }
        });
        sureButton.setEnabled(false);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // State-loss tolerant dismissal lets the click work even after the host has saved
                // its state.
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onPasswordSet(codeView.getEditContent());
                }
            }
        });

    }

    @Override
    public int getGravity() {
        return 17;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (null != window) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.dimAmount = 0.5f;
            window.setAttributes(layoutParams);
            layoutParams.gravity = getGravity();
            // Leaves 30dp on each side. For example, a 1080px-wide screen at 3x density gives 1080
            // - 180 = 900px, and the height wraps the content.
            layoutParams.width = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(60.0F);
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
        // Touching outside the dialog cancels it, which also skips the listener.
        dialog.setCanceledOnTouchOutside(true);

    }

    public interface OnPasswordSetListener {
        void onPasswordSet(String password);
    }
}
