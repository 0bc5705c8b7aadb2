/*
 * Plays an animated contest-result badge in three steps. First the result image scales in over 400
 * ms. Next the background image appears and spins once over 1000 ms. Then the background hides
 * while the result image shrinks and flies to a given window point over 1000 ms, stays there, and
 * the finish listener is told. Each step is started from the previous step's end callback.
 */
package com.eltalin.room.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.eltalin.room.R;

public class VideoPkResultView extends FrameLayout {

    private View container;
    private ImageView resultImage;
    private ImageView bgImage;
    /**
     * Built once and reused by every playResult; setScale swaps scaleOutAnim for a new instance.
     */
    private ScaleAnimation scaleInAnim;
    private TranslateAnimation translateAnim;
    private ScaleAnimation scaleOutAnim;
    private RotateAnimation rotateAnim;
    private OnAnimationFinishListener finishListener;

    public VideoPkResultView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        this.container = LayoutInflater.from(context).inflate(R.layout.view_pk_result, this, true);
        this.bgImage = container.findViewById(R.id.iv_pk_result_bg);
        this.resultImage = container.findViewById(R.id.iv_pk_result);
        scaleInAnim = new ScaleAnimation(0, 1, 0, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleInAnim.setDuration(400);
        // Shrinks to a quarter about the bottom-left corner, the same corner the translation
        // carries to the end point.
        scaleOutAnim = new ScaleAnimation(1, 0.25f, 1, 0.25f, ScaleAnimation.RELATIVE_TO_SELF, 0, ScaleAnimation.RELATIVE_TO_SELF, 1);
        scaleOutAnim.setDuration(1000);
        rotateAnim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        rotateAnim.setInterpolator(linearInterpolator);
        rotateAnim.setDuration(1000);
        // Chains the spin after the scale-in; the rotate listener that continues the chain is
        // installed in playResult.
        scaleInAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bgImage.setVisibility(VISIBLE);
                bgImage.startAnimation(rotateAnim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Status 1 shows victory, 2 defeat and 3 a draw, which reuses the defeat background; any other
     * value keeps the previous images. endPointX and endPointY are window coordinates, matched
     * against getLocationInWindow.
     */
    public void playResult(int status, final int endPointX, final int endPointY) {
        if (status == 1) {
            resultImage.setImageResource(R.mipmap.pk_result_victory);
            bgImage.setImageResource(R.mipmap.pk_result_victory_bg);
        } else if (status == 2) {
            resultImage.setImageResource(R.mipmap.pk_result_fail);
            bgImage.setImageResource(R.mipmap.pk_result_fail_bg);
        } else if (status == 3) {
            resultImage.setImageResource(R.mipmap.pk_result_draw);
            bgImage.setImageResource(R.mipmap.pk_result_fail_bg);
        }
        resultImage.setVisibility(VISIBLE);
        resultImage.startAnimation(scaleInAnim);
        // Replaced on every call, so each run carries its own end point.
        rotateAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bgImage.setVisibility(GONE);
                int[] locations = new int[2];
                resultImage.getLocationInWindow(locations);
                int x = locations[0];
                int y = locations[1];
                // The offsets move the image's bottom-left corner from (x, y + height) to the end
                // point: an image at (100, 500) with height 80, aimed at (20, 900), moves by -80
                // and 320.
                translateAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, endPointX - x,
                        Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, endPointY - y - resultImage.getHeight());
                translateAnim.setDuration(1000);
                AnimationSet animationSet = new AnimationSet(false);
                // Fill-after keeps the image shrunk at the end point after the set finishes
                // instead of snapping back.
                animationSet.setFillAfter(true);
                animationSet.setFillEnabled(true);
                animationSet.addAnimation(scaleOutAnim);
                animationSet.addAnimation(translateAnim);
                resultImage.startAnimation(animationSet);
                animationSet.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (finishListener != null) finishListener.onAnimationEnd();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void setOnAnimationFinishListener(OnAnimationFinishListener listener) {
        this.finishListener = listener;
    }

    /**
     * Affects only runs whose final step starts after this call, since the set is built when the
     * spin ends.
     */
    public void setScale(float toScale) {
        scaleOutAnim = new ScaleAnimation(1, toScale, 1, toScale, ScaleAnimation.RELATIVE_TO_SELF, 0, ScaleAnimation.RELATIVE_TO_SELF, 1);
        scaleOutAnim.setDuration(1000);
    }

    public interface OnAnimationFinishListener {
        void onAnimationEnd();
    }
}
