/*
 * Shows a small centered dialog that plays a looping robot GIF while AI work runs. The user cannot
 * dismiss it with back or an outside tap. In onStart, after the base dialog exists, its window is
 * resized to a 120dp square with no background dimming.
 */
package com.eltalin.message.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.eltalin.base.dialog.CenterBaseDialogFragment;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.message.R;

import util.ScreenUtils;

public class AiLoadingDialog extends CenterBaseDialogFragment {
    @Override
    public int getLayoutRes() {
        return R.layout.dialog_ai_loading;
    }

    @Override
    public void bindView(View v) {
        // Back presses cannot close it, so the caller must dismiss it explicitly.
        setCancelable(false);
        ImageView imageView = v.findViewById(R.id.iv_ai_loading);
        //加载GIF图
        ImageLoader.load(getContext(), R.drawable.gif_robot_loading, imageView);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        // 背景不变暗
        WindowManager.LayoutParams params;
        if (window != null) {
            // The window attributes are changed only after super.onStart has created the dialog
            // window. A dimAmount of 0 leaves the screen behind undimmed.
            params = window.getAttributes();
            params.dimAmount = 0;
            window.setAttributes(params);

            // The attributes are read again before setting gravity and size, so the second update
            // builds on the dim change already applied.
            params = window.getAttributes();
            params.gravity = getGravity();
            // Width and height are both converted from 120dp to pixels for the current screen
            // density.
            params.width = ScreenUtils.dpToPx(120.0F);
            params.height = ScreenUtils.dpToPx(120.0F);
            window.setAttributes(params);
        }
        // 点击外部不消失
        dialog.setCanceledOnTouchOutside(false);
    }
}
