/*
 * Non-cancelable centred dialog that spins a loading icon twice. It then swaps in the end icon,
 * shows the success text, and dismisses itself one second later.
 */
package com.eltalin.sayu.radar;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalin.base.dialog.CenterBaseDialogFragment;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.sayu.R;

import util.MainHandler;

public class RadarOpenDialog extends CenterBaseDialogFragment {

    private ImageView iconView;
    private TextView statusText;
    private final Runnable dismissRunnable = () -> dismissDialog();

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_radar_open;
    }

    @Override
    public void bindView(View v) {
        // Back and outside taps cannot close it, so the delayed dismiss is the only way it ends.
        setCancelable(false);
        iconView = findViewById(R.id.img_load);
        statusText = findViewById(R.id.tv_content);
        startRotation();
    }

    private void startRotation() {
        // The pivot is the view's centre (0.5 of its own width and height), so the icon spins in
        // place.
        RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        // A repeat count of 1 means two plays. At 1000 ms each, onAnimationEnd fires after about
        // 2000 ms.
        animation.setRepeatCount(1);
        animation.setFillAfter(false);
        iconView.setAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ImageLoader.loadResource(getContext(), R.mipmap.icon_radar_end, iconView);
                statusText.setText("开启成功");
                // The extra 1000 ms delay keeps the success state visible, so the dialog stays up
                // about three seconds in all.
                MainHandler.postDelayed(dismissRunnable, 1000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void dismissDialog(){
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        MainHandler.removeCallbacks(dismissRunnable);
        super.onDestroyView();
    }
}
