/*
 * Builds a circular avatar, a frame image and two wing images from an inflated layout, and flaps
 * the wings by rotating them in mirrored directions. Callers set the images through
 * setAvatarAndWings, then pair startAnimation with stopAnimation. The animator's update listener
 * feeds updateRotation, and its start and cancel callbacks put both wings back at zero degrees.
 * onLayout sets each wing's pivot from the container's size.
 */
package com.eltalin.find.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.eltalin.imageloader.ImageLoader;
import com.eltalin.sayu.R;

import util.ScreenUtils;

public class AvatarWingView extends ConstraintLayout {

    private ImageView leftWing;

    private ImageView rightWing;

    private ImageView avatarFrame;

    private ImageView avatar;

    /**
     * Created lazily on the first start and set back to null on stop, so each start after a stop
     * builds and wires a fresh animator.
     */
    private ValueAnimator wingAnimator;

    public AvatarWingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarWingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_avatar_wing, this, true);
        leftWing = findViewById(R.id.iv_wing_left);
        rightWing = findViewById(R.id.iv_wing_right);
        avatarFrame = findViewById(R.id.iv_avatar_frame);
        avatar = findViewById(R.id.iv_avatar);
    }

    /**
     * Turns the animator's 0..1 value into mirrored angles: at 0.5 the left wing sits at -4.5
     * degrees and the right at +4.5, and at 1 they reach -9 and +9.
     */
    private void updateRotation(ValueAnimator animation) {
        float animatedValue = (Float) animation.getAnimatedValue();
        leftWing.setRotation(animatedValue * -9.0f);
        rightWing.setRotation(animatedValue * 9.0f);
    }


    public void setAvatarAndWings(String avatalUrl, int frameId, int leftRes, int rightRes) {
        // The avatar URL is loaded as a circle whose size is 96dp converted to pixels.
        ImageLoader.loadAvatar(getContext(), avatalUrl, avatar);
        avatarFrame.setImageResource(frameId);
        leftWing.setImageResource(leftRes);
        rightWing.setImageResource(rightRes);
    }


    public void startAnimation() {
        // The null check means listeners are attached only once per animator, so calling
        // startAnimation again does not stack update listeners. With REVERSE and INFINITE, each
        // 1000 ms pass runs 0 to 1 and then 1 to 0, giving one full flap every 2 s.
        if (wingAnimator == null) {
            wingAnimator = ValueAnimator.ofFloat(0, 1);
            wingAnimator.setRepeatCount(ValueAnimator.INFINITE);
            wingAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            wingAnimator.setRepeatMode(ValueAnimator.REVERSE);
            wingAnimator.setDuration(1000);
            wingAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    // Resetting on cancel returns the wings to rest after stopAnimation, instead
                    // of leaving them at the last animated angle.
                    leftWing.setRotation(0);
                    rightWing.setRotation(0);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    leftWing.setRotation(0);
                    rightWing.setRotation(0);
                }
            });
            wingAnimator.addUpdateListener(animation -> updateRotation(animation));
        }
        wingAnimator.start();
    }

    public void stopAnimation() {
        if (wingAnimator != null) {
            // Cancel fires onAnimationCancel, which zeroes the rotations before the reference is
            // dropped.
            wingAnimator.cancel();
            wingAnimator = null;
        }
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // 设置两侧翅膀的旋转锚点
        leftWing.setPivotX(getWidth() / 2.0f);
        leftWing.setPivotY(getHeight() / 2.0f);
        rightWing.setPivotX(0f);
        rightWing.setPivotY(getHeight() / 2.0f);

    }
}
