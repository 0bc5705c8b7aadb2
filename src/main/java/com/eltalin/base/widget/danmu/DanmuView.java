/*
 * A one-line strip on which a notice (avatar and text) scrolls from the right edge out to the left.
 * The scroll is a ValueAnimator over the notice's left position, so a listener may pause it where it
 * wants; the "big horn" look puts the notice on its background picture. The not-listener hears
 * when a notice shows its first frame.
 */
package com.eltalin.base.widget.danmu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.eltalin.imageloader.ImageLoader;

import model.DanmuMessage;
import util.ScreenUtils;

public class DanmuView extends FrameLayout {
    private int duration = 1000;
    private boolean bigHorn;
    private String bigHornBgImage;
    private ValueAnimator animator;
    private final List<ValueAnimator> animators = new ArrayList<>();
    private ValueAnimator.AnimatorUpdateListener updateListener;
    private OnNotListener notListener;

    public DanmuView(Context context) {
        this(context, null);
    }

    public DanmuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setBigHorn(boolean bigHorn) {
        this.bigHorn = bigHorn;
    }

    public void setBigHornBgImage(String bigHornBgImage) {
        this.bigHornBgImage = bigHornBgImage;
    }

    public void setAnimatorUpdateListener(ValueAnimator.AnimatorUpdateListener listener) {
        if (animator != null && updateListener != null) {
            animator.removeUpdateListener(updateListener);
        }
        updateListener = listener;
        if (animator != null && listener != null) {
            animator.addUpdateListener(listener);
        }
    }

    public ValueAnimator getAnimator() {
        return animator;
    }

    public void setOnNotListener(OnNotListener notListener) {
        this.notListener = notListener;
    }

    /** Scrolls the message across over scrollMs (the view's duration when 0 or less). */
    public void addDanmu(DanmuMessage message, boolean clearOthers, int scrollMs) {
        if (clearOthers) {
            release();
        }
        LinearLayout item = new LinearLayout(getContext());
        item.setGravity(Gravity.CENTER_VERTICAL);
        int size = ScreenUtils.dpToPx(30);
        ImageView avatarView = new ImageView(getContext());
        item.addView(avatarView, new LinearLayout.LayoutParams(size, size));
        ImageLoader.loadImage(getContext(), message.getAvatar(), avatarView);
        TextView textView = new TextView(getContext());
        textView.setText(message.getContent());
        textView.setSingleLine(true);
        textView.setTextColor(message.isSpecialEffect() ? Color.parseColor("#FDD41A") : Color.WHITE);
        item.addView(textView);
        if (bigHorn && bigHornBgImage != null) {
            ImageLoader.loadBackground(getContext(), bigHornBgImage, item);
        }
        addView(item, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int width = getWidth() > 0 ? getWidth() : ScreenUtils.getScreenWidth();
        item.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        animator = ValueAnimator.ofInt(width, -item.getMeasuredWidth());
        animators.add(animator);
        animator.setDuration(scrollMs > 0 ? scrollMs : duration);
        animator.setInterpolator(new LinearInterpolator());
        boolean[] shown = {false};
        animator.addUpdateListener(a -> {
            item.setTranslationX((int) a.getAnimatedValue());
            if (!shown[0] && notListener != null) {
                shown[0] = true;
                notListener.onNot();
            }
        });
        if (updateListener != null) {
            animator.addUpdateListener(updateListener);
        }
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animators.remove(animation);
                removeView(item);
            }
        });
        animator.start();
    }

    /** The scroll goes on (true) or holds where it is (false). */
    public void setPlaying(boolean playing) {
        for (ValueAnimator running : animators) {
            if (playing) {
                running.resume();
            } else {
                running.pause();
            }
        }
    }

    /** Stops the scroll and removes the notices. */
    public void release() {
        for (ValueAnimator running : animators) {
            running.removeAllUpdateListeners();
            running.removeAllListeners();
            running.cancel();
        }
        animators.clear();
        animator = null;
        removeAllViews();
    }

    public interface OnNotListener {
        void onNot();
    }
}
