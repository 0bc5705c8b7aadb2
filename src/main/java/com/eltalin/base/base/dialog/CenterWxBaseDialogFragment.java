/*
 * Base for centred dialogs whose window is sized in onStart. The width is the screen width minus a
 * subclass-supplied margin on each side, the height wraps its content, and the background is
 * dimmed by half. Subclasses supply getHorizontalMargin and override the default layout id 0 and
 * the empty bindView.
 */
package com.eltalin.base.base.dialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.eltalin.base.base.BaseDialogFragment;

import util.ScreenUtils;

/**
 * 通用屏幕居中的弹框
 *
 */
public abstract class CenterWxBaseDialogFragment extends BaseDialogFragment {
    @Override
    public int getLayoutRes() {
        return 0;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public void bindView(View view) {
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.dimAmount = 0.5f;
            window.setAttributes(layoutParams);
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = getGravity();
            // The margin counts twice, once per side: if it converts to 40 px on a 1080 px wide
            // screen, the dialog is 1000 px wide.
            params.width = (ScreenUtils.getScreenWidth() - (ScreenUtils.dipToPx(getHorizontalMargin()) * 2));
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Per-side margin, passed through ScreenUtils.dipToPx before use.
     */
    public abstract int getHorizontalMargin();

}
