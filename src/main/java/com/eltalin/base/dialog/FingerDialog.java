/*
 * Shows a small, fixed-size dialog on a transparent window with an error line. showError makes the
 * line visible, shakes it and hides it again after two seconds. showError relies on bindView
 * having already set tvError.
 */
package com.eltalin.base.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.eltalin.base.R;

/**
 * @Description: 指纹识别弹窗
 */

public class FingerDialog extends CenterBaseDialogFragment {
    private TextView tvError;

    public void showError() {
        tvError.setVisibility(View.VISIBLE);
        tvError.startAnimation(shakeAnimation());
        // The text hides 2,000 ms after each call, leaving space for the line in the layout.
        tvError.postDelayed(new Runnable() {
            @Override
            public void run() {
                tvError.setVisibility(View.INVISIBLE);
            }
        }, 2000);
    }

    @Override
    public void bindView(View view) {
        tvError = view.findViewById(R.id.tv_error);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_fingerprint;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            //背景设置为全透明
            window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
            //设置布局
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // The size comes from the dp_240 and dp_245 dimension resources, not from the content.
            layoutParams.gravity = getGravity();
            layoutParams.width=(int) getResources().getDimension(R.dimen.dp_240);
            layoutParams.height=(int) getResources().getDimension(R.dimen.dp_245);
            window.setAttributes(layoutParams);
        }

    }

    /**
     * 抖动动画
     */
    public Animation shakeAnimation() {
        // Moves only along x; with CycleInterpolator(4) the 0 to 30 px offset follows a sine, so
        // the text swings between about -30 and +30 px four times in 500 ms, 125 ms per swing.
        Animation translateAnimation = new TranslateAnimation(0, 30, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(4.0f));
        translateAnimation.setDuration(500);
        return translateAnimation;
    }
}
