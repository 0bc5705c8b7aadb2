/*
 * Draws a contest bar whose left and right images split the width by ConstraintLayout horizontal
 * weights, with a score label per side and an optional indicator. Score pairs from addProgress,
 * setLeftProgress and setRightProgress are queued. playNext takes one pair at a time, turns it
 * into a left share held between minRatio and maxRatio, pulses the labels that changed and
 * animates the left weight to that share over 700 ms. Each animation's end takes the next pair, so
 * updates play in order and never overlap.
 */
package com.eltalin.room.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;

import java.util.LinkedList;
import java.util.Queue;

public class VideoPkProgressView extends ConstraintLayout {
    private Context context;
    private View contentView;
    private ImageView leftImage;
    private ImageView rightImage;
    private ImageView indicatorImage;
    private TextView leftText;
    private TextView rightText;
    /**
     * Shares recorded when the last bar animation started; playNext skips the bar animation when
     * the new left target equals leftWeight.
     */
    private float leftWeight = 0.5f;
    private float rightWeight = 0.5f;
    private ValueAnimator progressAnimator;
    /**
     * Scores now shown; setLeftProgress and setRightProgress pair a new value with the other
     * side's shown score, not with pairs still in the queue.
     */
    private volatile int leftValue = 0;
    private volatile int rightValue = 0;
    /**
     * Smallest share a side may get, so a low or zero score stays visible; maxRatio is its
     * complement, 0.8 by default.
     */
    private float minRatio = 0.2f;
    private float maxRatio = 1 - minRatio;
    private Queue<int[]> pendingQueue = new LinkedList<>();
    /**
     * Blocks playNext while a bar animation runs; cleared by the animator's end callback or by the
     * no-move shortcut in playNext.
     */
    private volatile boolean animating = false;

    //属性：左侧背景
    private int leftBackgroundRes;
    //属性：右侧背景
    private int rightBackgroundRes;
    //属性：是否显示指示器
    private boolean showIndicator;
    //属性：指示器类型，1为GIF，否则为图片资源
    private int indicatorType;
    //属性：指示器资源
    private int indicatorRes;
    //属性：进度条高度
    private int progressHeight;
    //属性：字体大小
    private float textSize;

    public VideoPkProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPkProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Read before initViews, which uses the height, backgrounds and indicator settings; the
        // bar height falls back to the dp_14 dimension.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VideoPkProgressView);
        leftBackgroundRes = typedArray.hasValue(R.styleable.VideoPkProgressView_left_background) ? typedArray.getResourceId(R.styleable.VideoPkProgressView_left_background, 0) : 0;
        rightBackgroundRes = typedArray.hasValue(R.styleable.VideoPkProgressView_right_background) ? typedArray.getResourceId(R.styleable.VideoPkProgressView_right_background, 0) : 0;
        showIndicator = typedArray.getBoolean(R.styleable.VideoPkProgressView_default_show_indicator, false);
        indicatorType = typedArray.getInt(R.styleable.VideoPkProgressView_indicator_type, 0);
        indicatorRes = typedArray.getResourceId(R.styleable.VideoPkProgressView_indicator, 0);
        progressHeight = typedArray.getDimensionPixelSize(R.styleable.VideoPkProgressView_progress_height, (int) context.getResources().getDimension(R.dimen.dp_14));
        textSize = typedArray.hasValue(R.styleable.VideoPkProgressView_android_textSize) ? typedArray.getDimension(R.styleable.VideoPkProgressView_android_textSize, 0) : 0;
        typedArray.recycle();
        initViews(context);
    }

    /**
     * Returns current/total held within [minRatio, maxRatio]: with the defaults, 95 of 100 becomes
     * 0.8 and 5 of 100 becomes 0.2. Callers always pass a total of the same sign as current, so
     * the ratio is positive.
     */
    private float clampRatio(int current, int total) {
        //计算当前比例
        float ratio = current / (total * 1.0f);
        //如果比例小于min、大于max，就返回相应最值
        if (ratio < minRatio) ratio = minRatio;
        if (ratio > maxRatio) ratio = maxRatio;
        return ratio;
    }

    private void initViews(Context context) {
        this.context = context;
        this.contentView = LayoutInflater.from(context).inflate(R.layout.view_invite_pk, this, true);
        this.leftImage = contentView.findViewById(R.id.iv_progress_left);
        LayoutParams layoutParams = (LayoutParams) leftImage.getLayoutParams();
        layoutParams.height = progressHeight;
        leftImage.setLayoutParams(layoutParams);
        this.rightImage = contentView.findViewById(R.id.iv_progress_right);
        LayoutParams layoutParams2 = (LayoutParams) rightImage.getLayoutParams();
        layoutParams2.height = progressHeight;
        rightImage.setLayoutParams(layoutParams2);
        this.indicatorImage = contentView.findViewById(R.id.iv_indicator);
        this.leftText = contentView.findViewById(R.id.tv_left);
        this.rightText = contentView.findViewById(R.id.tv_right);
        if (textSize > 0) {
            leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        //如果传入有效的图片就加载
        if (leftBackgroundRes != 0) {
            leftImage.setImageResource(leftBackgroundRes);
        }
        if (rightBackgroundRes != 0) {
            rightImage.setImageResource(rightBackgroundRes);
        }
        //如果要显示指示器，并且传入了有效资源，就加载指示器
        if (showIndicator && indicatorRes != 0) this.showIndicator();
    }

    private void loadIndicatorImage() {
        ImageLoader.loadGif(context, indicatorRes, indicatorImage);
    }

    /**
     * The right weight is the remainder, so the pair always sums to 1: an animated value of 0.3
     * gives a 0.3 to 0.7 split.
     */
    private void onWeightUpdate(ValueAnimator weightAnim) {
        float weight = (float) weightAnim.getAnimatedValue();
        LayoutParams layoutParams1 = (LayoutParams) leftImage.getLayoutParams();
        LayoutParams layoutParams2 = (LayoutParams) rightImage.getLayoutParams();
        layoutParams1.horizontalWeight = weight;
        layoutParams2.horizontalWeight = 1 - weight;
        leftImage.setLayoutParams(layoutParams1);
        rightImage.setLayoutParams(layoutParams2);
    }

    private void playNext() {
        // A pair left waiting here is picked up when the running animation's end callback calls
        // back in.
        if (pendingQueue.size() == 0) return;
        if (animating) return;
        animating = true;
        //根据新的数值计算比例
        final int[] item = pendingQueue.poll();
        int left = item[0];
        int right = item[1];
        float targetLeft;
        float targetRight;
        // Both positive: proportional, e.g. 30 and 10 total 40, giving 0.75 and 0.25. Otherwise a
        // positive side gets maxRatio, and between a zero and a negative score the zero side gets
        // it; both zero split evenly.
        if (left > 0) {
            if (right > 0) {
                int total = left + right;
                targetLeft = clampRatio(left, total);
                targetRight = clampRatio(right, total);
            } else {
                targetLeft = maxRatio;
                targetRight = minRatio;
            }
        } else if (left == 0) {
            if (right > 0) {
                targetLeft = minRatio;
                targetRight = maxRatio;
            } else if (right == 0) {
                targetLeft = 0.5f;
                targetRight = 0.5f;
            } else {
                targetLeft = maxRatio;
                targetRight = minRatio;
            }
        } else {
            //<0
            if (right >= 0) {
                targetLeft = minRatio;
                targetRight = maxRatio;
            } else {
                // Both negative: the arguments are swapped so the score nearer zero gets more; -1
                // and -3 total -4, giving left 0.75 and right 0.25.
                int total = left + right;
                targetLeft = clampRatio(right, total);
                targetRight = clampRatio(left, total);
            }
        }
        //准备数字缩放动画
        Animation numberEffect = new ScaleAnimation(1, 2, 1, 2, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        numberEffect.setDuration(400);
        numberEffect.setRepeatMode(Animation.REVERSE);
        numberEffect.setRepeatCount(1);
        //如果当前数字与实际不符合，就播放数字缩放动画
        if (leftValue != left) {
            leftText.setText(String.valueOf(left));
            leftText.startAnimation(numberEffect);
            leftValue = left;

        }
        if (rightValue != right) {
            rightText.setText(String.valueOf(right));
            rightText.startAnimation(numberEffect);
            rightValue = right;
        }
        //如果比例完全相同，不播放动画，直接处理下一项

        if (leftWeight == targetLeft) {
            animating = false;
            playNext();
            return;
        }
        LayoutParams leftLayoutParams = (LayoutParams) leftImage.getLayoutParams();
        float left1 = leftLayoutParams.horizontalWeight;
        // A negative weight is read as the even split, so the first animation starts from the
        // middle.
        if (left1 < 0) left1 = 0.5f;
        progressAnimator = ValueAnimator.ofFloat(left1, targetLeft);
        progressAnimator.setDuration(700);
        progressAnimator.addUpdateListener(VideoPkProgressView.this::onWeightUpdate);
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;
                playNext();
            }
        });
        progressAnimator.start();
        // Stored at start, so the next pair is compared with where this animation will end.
        leftWeight = targetLeft;
        rightWeight = targetRight;
    }

    public void hideIndicator() {
        // Stopping the GIF halts its frame updates while the view is gone.
        showIndicator = false;
        indicatorImage.setVisibility(GONE);
        if (indicatorImage.getDrawable() instanceof GifDrawable) {
            ((GifDrawable) indicatorImage.getDrawable()).stop();
        }
    }

    /**
     * Jumps to an even split and scores of 0 to 0 without animation; queued pairs and a running
     * animation are not touched.
     */
    public void resetProgress() {
        leftWeight = 0.5f;
        rightWeight = 0.5f;
        leftValue = 0;
        rightValue = 0;
        LayoutParams params1 = (LayoutParams) leftImage.getLayoutParams();
        LayoutParams params2 = (LayoutParams) rightImage.getLayoutParams();
        params1.horizontalWeight = leftWeight;
        params2.horizontalWeight = rightWeight;
        leftText.setText(String.valueOf(leftValue));
        rightText.setText(String.valueOf(rightValue));
        leftImage.setLayoutParams(params1);
        leftImage.clearAnimation();
        rightImage.setLayoutParams(params2);
        rightImage.clearAnimation();
    }

    public void addProgress(int left, int right) {
        pendingQueue.offer(new int[]{left, right});
        playNext();
    }

    public void showIndicator() {
        showIndicator = true;
        indicatorImage.setVisibility(VISIBLE);
        // Type 1 resumes a GIF already shown, or else posts a load through ImageLoader; any other
        // type sets indicatorRes as a still image.
        if (indicatorType == 1) {
            if (indicatorImage.getDrawable() instanceof GifDrawable) {
                ((GifDrawable) indicatorImage.getDrawable()).start();
            } else {
                post(this::loadIndicatorImage);
            }
        } else {
            indicatorImage.setImageResource(indicatorRes);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        playNext();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The listeners are removed first so ending does not start the next pair; animating is
        // cleared here so later updates are not blocked, and queued pairs resume on attach.
        if (progressAnimator != null && progressAnimator.isRunning()) {
            ValueAnimator animator = progressAnimator;
            progressAnimator = null;
            animator.removeAllListeners();
            animator.end();
            animating = false;
        }
    }

    public void setLeftProgress(int left) {
        pendingQueue.offer(new int[]{left, rightValue});
        playNext();
    }

    /**
     * Takes the pixel width, raised to at least dp_8, and divides it by the current view width, so
     * call it after layout: 40 px on a 400 px bar gives minRatio 0.1 and maxRatio 0.9 for pairs
     * played later.
     */
    public void setMinWidth(float width) {
        float radio = context.getResources().getDimension(R.dimen.dp_8);
        if (width <= radio) {
            width = radio;
        }
        minRatio = width / (getWidth());
        maxRatio = 1 - minRatio;
    }

    public void setRightProgress(int right) {
        pendingQueue.offer(new int[]{leftValue, right});
        playNext();
    }

}
