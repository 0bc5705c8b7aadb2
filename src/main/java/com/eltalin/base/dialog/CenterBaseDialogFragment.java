/*
 * Base for dialogs in the middle of the screen, without a title, dimmed behind; the argument "padding" (dp, 40 when
 * absent) is kept free on each side.
 */
package com.eltalin.base.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import com.eltalin.base.base.BaseDialogFragment;

import util.ScreenUtils;

public abstract class CenterBaseDialogFragment extends BaseDialogFragment {

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            int padding = getArguments() != null ? getArguments().getInt("padding", 40) : 40;
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = 0.5f;
            params.gravity = getGravity();
            params.width = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(padding) * 2;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }
}
