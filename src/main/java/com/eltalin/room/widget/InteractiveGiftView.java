/*
 * Plays the chat-room gift-sending effect in three timed phases driven by one Handler. showGifts
 * pops the gift icon and count into the screen center, animating from the tap point when one is
 * given. After 700 ms a copy flies and shrinks onto each target rectangle. At 2500 ms the icons
 * are cleared, and either a one-shot SVGA feedback plays on each target or the view hides at once.
 * Whichever step ends the sequence hides the view and posts GiftFullScreenAnimRunEvent(true) on
 * RxBus one second later. stop() cancels pending steps, clears both layers and marks the view
 * released, so later SVGA callbacks do nothing.
 */
package com.eltalin.room.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.rxbus.chatroom.GiftFullScreenAnimRunEvent;
import com.eltalin.base.widget.gift.GiftNumTextView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;

import svga.SvgaLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.TargetRect;

import util.ScreenUtils;


/**
 * 聊天室 赠送礼物的特效播放
 */

public class InteractiveGiftView extends FrameLayout {

    private Context context;
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the view.
     */
    private Handler handler = new Handler();
    /**
     * These hold the most recently posted phase runnables so that stop() can remove them.
     */
    private GiftPlayRunnable giftRunnable;
    private GiftBoardRunnable dismissRunnable;
    private float centerX, centerY;
    /**
     * contentLayout is this view itself, because the layout is inflated with attachToRoot true.
     * iconLayout holds the center icon and the SVGA feedback views, and giftLayout holds the
     * flying copies.
     */
    private FrameLayout contentLayout, iconLayout, giftLayout;
    private Typeface numberTypeface;
    //目标位置控件背景左上角x、y坐标
    private float targetX, targetY;
    /**
     * Cleared here when a sequence ends or stops; it is set true only through setShowing.
     */
    private boolean showing;
    /**
     * Set by stop(), and only init resets it, so after stop the SVGA finish callback is ignored
     * for the life of this view.
     */
    private boolean released = false;
    /**
     * Posted one second after a sequence ends, whether it ends by SVGA finish or by having no
     * feedback URL.
     */
    private Runnable fullScreenRunnable = new Runnable() {
        @Override
        public void run() {
            RxBus.getDefault().post(new GiftFullScreenAnimRunEvent(true));
        }
    };
    /**
     * Posted 200 ms after the pop-in animation ends; it removes every child of iconLayout, not
     * just the one item.
     */
    private Runnable removeViewsRunnable = new Runnable() {
        @Override
        public void run() {
            iconLayout.removeAllViews();
        }
    };
    /**
     * Counts SVGA loads per URL for the life of the view; the map is never cleared.
     */
    private Map<String, Integer> giftCounts = new HashMap<>();

    public InteractiveGiftView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private LinearLayout buildGiftItem(FrameLayout parent, String iconUrl, int giftCount) {
        // The item is added to the parent first and then given FrameLayout params, so margins can
        // position it. It is a dp_140 square icon above the "x"+count text.
        LinearLayout result = new LinearLayout(context);
        parent.addView(result);
        result.setOrientation(LinearLayout.VERTICAL);
        result.setLayoutParams(new FrameLayout.LayoutParams((int) getResources().getDimension(R.dimen.dp_140), LinearLayout.LayoutParams.WRAP_CONTENT));
        //礼物图标
        ImageView icon = new ImageView(context);
        result.addView(icon);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.dp_140), (int) getResources().getDimension(R.dimen.dp_140));
        iconParams.gravity = Gravity.CENTER_HORIZONTAL;
        icon.setScaleType(ImageView.ScaleType.FIT_XY);
        icon.setLayoutParams(iconParams);
        ImageLoader.loadIcon(context, iconUrl, icon);
        //礼物数量
        GiftNumTextView textView = new GiftNumTextView(context);
        result.addView(textView);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER_HORIZONTAL;
        textView.setLayoutParams(textParams);
        textView.setTypeface(numberTypeface);
        textView.setText("x" + giftCount);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_28));
        return result;
    }

    private View buildSvgaView(int x, int y, int width, int height, String gifUrl) {
        SVGAImageView svgaImageView = new SVGAImageView(context);
        //屏幕中心点相对应svga的尺寸放大，坐标移动到放大前的中心点
        //svga图中礼物图标尺寸为整个控件的0.73，左上角偏移量这里取0.73/2
        LayoutParams params = new FrameLayout.LayoutParams((int) (width * 1.73), (int) (height * 1.73));
        params.setMargins(x - (int) (width * 0.73 / 2), y - (int) (height * 0.73 / 2), 0, 0);
        svgaImageView.setLayoutParams(params);
        // Plays once and clears the last frame, so onFinished marks the end of the feedback.
        svgaImageView.setLoops(1);
        svgaImageView.setClearsAfterStop(true);
        //svga图片加载显示回调
        svgaImageView.setCallback(new SVGACallback() {

            @Override
            public void onStep(int frame, double percentage) {

            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onFinished() {
                // After stop() the view is released and nothing is touched.
                if (released) {
                    return;
                }
                // With several targets, the first SVGA to finish clears the flying copies, hides
                // the whole view and schedules the event.
                handler.removeCallbacks(fullScreenRunnable);
                endSequence();
            }

            @Override
            public void onPause() {

            }
        });
        loadSvga(svgaImageView, gifUrl);
        return svgaImageView;
    }

    private void init(Context context) {
        this.context = context;
        released = false;
        contentLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.view_interactive, this, true);
        iconLayout = contentLayout.findViewById(R.id.layout_interactive_gift_icon);
        giftLayout = contentLayout.findViewById(R.id.layout_gift);
        // The number font is loaded from assets once per view and shared by all count labels.
        numberTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/num2.ttf");
        targetX = ScreenUtils.getScreenWidth() / 2f - getResources().getDimension(R.dimen.dp_70);
        targetY = ScreenUtils.getScreenHeight() / 2f - getResources().getDimension(R.dimen.dp_70);
        centerX = ScreenUtils.getScreenWidth() / 2f;
        centerY = ScreenUtils.getScreenHeight() / 2f;
    }

    /**
     * 关闭礼物动画播放
     */
    public void stop() {
        // Pending steps are removed before the layers are cleared, so none of them adds or removes
        // views afterwards.
        handler.removeCallbacks(giftRunnable);
        handler.removeCallbacks(dismissRunnable);
        handler.removeCallbacks(fullScreenRunnable);
        handler.removeCallbacks(removeViewsRunnable);
        if (iconLayout != null) {
            iconLayout.removeAllViews();
        }
        if (giftLayout != null) {
            giftLayout.removeAllViews();
        }
        setVisibility(GONE);
        showing = false;
        released = true;
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * 播放礼物互动动画
     *
     * @param x     礼物 x坐标
     * @param y     礼物 y坐标
     * @param width 礼物图标宽度
     * @param height 礼物图标高度
     * @param underView 礼物飞往的目标位置
     * @param icon 礼物图标地址
     * @param feedback 目标位置播放的svga地址，为空则不播放
     * @param count 礼物数量
     */
    public void showGifts(int x, int y, int width, int height, List<TargetRect> underView, String icon, String feedback, int count) {
        // Timeline: the pop-in lasts 700 ms. The flights are posted at 700 ms and, with their 500
        // ms start delay, move from about 1200 to 2200 ms. The board step runs at 2500 ms.
        setVisibility(VISIBLE);
        //显示中心位置点的图标和数量
        showGiftAtPosition(x, y, width, height, icon,count);
        // Each call replaces the stored runnables with new ones for this gift.
        giftRunnable = new GiftPlayRunnable(underView, icon,count);
        dismissRunnable = new GiftBoardRunnable(underView, feedback);
        handler.postDelayed(giftRunnable, 700);
        handler.postDelayed(dismissRunnable, 2500);
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    /**
     * 加载SVGA资源
     *
     * @param svgaImageView SVGA容器
     * @param gifUrl        礼物地址
     */
    private void loadSvga(SVGAImageView svgaImageView, String gifUrl) {
        // Repeat loads of the same URL get a numeric query suffix, so each load receives a
        // distinct string. The first "a.svga" loads as is and stores 0, the second loads
        // "a.svga?1", and the third "a.svga?2".
        if (giftCounts.containsKey(gifUrl)) {
            giftCounts.put(gifUrl, giftCounts.get(gifUrl) + 1);
            gifUrl += "?" + String.valueOf(giftCounts.get(gifUrl));
        } else {
            giftCounts.put(gifUrl, 0);
        }
        SvgaLoader.load(svgaImageView, gifUrl);
    }

    /**
     * 礼物图标滑入中心点
     */
    private void showGiftAtPosition(int x, int y, int width, int height, String iconUrl, int giftCount) {
        //添加图标控件
        View item = buildGiftItem(iconLayout, iconUrl, giftCount);
        FrameLayout.LayoutParams frameLayoutParam = (FrameLayout.LayoutParams) item.getLayoutParams();
        //图标进入动画
        AnimatorSet set = new AnimatorSet();
        List<Animator> animatorList = new ArrayList<>();
        // (0, 0) means there is no origin point: the item is placed at the center and only scales
        // in.
        if (x == 0 && y == 0) {
            frameLayoutParam.setMargins((int) targetX, (int) targetY, 0, 0);
            item.setLayoutParams(frameLayoutParam);
        } else {
            //将图标控件移动到点位处
            frameLayoutParam.setMargins(x - width / 2, y - height / 2, 0, 0);
            item.setLayoutParams(frameLayoutParam);
            //计算图标到目标位置的平移距离
            ObjectAnimator translateX = ObjectAnimator.ofFloat(item, "translationX", 0, targetX - (x - width / 2f));
            ObjectAnimator translateY = ObjectAnimator.ofFloat(item, "translationY", 0, targetY - (y - height / 2f));
            animatorList.add(translateX);
            animatorList.add(translateY);
        }

        //放大动画
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(item, "scaleX", 0, 1);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(item, "scaleY", 0, 1);
        animatorList.add(scaleX);
        animatorList.add(scaleY);
        // Translation and scale run together for 700 ms, both starting from scale 0.
        set.playTogether(animatorList);
        set.setDuration(700);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //动画结束后，延迟200ms移除图标控件
                handler.postDelayed(removeViewsRunnable, 200);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.start();
    }

    /**
     * 礼物飞向目标位置
     */
    private void flyGiftToTarget(int x, int y, int width, int height, String iconUrl, int giftCount) {
        //加载礼物图标
        View item = buildGiftItem(giftLayout, iconUrl, giftCount);
        // Every copy starts at the center position and is then moved onto its own target.
        FrameLayout.LayoutParams layoutParam = (FrameLayout.LayoutParams) item.getLayoutParams();
        //礼物显示到背景view的中心位置
        layoutParam.setMargins((int) targetX, (int) targetY, 0, 0);
        item.setLayoutParams(layoutParam);
        //比较礼物图标与目标位置的尺寸，并计算缩放比例
        float widthRatio = width / getResources().getDimension(R.dimen.dp_140);
        float heightRatio = 1.25f * height / getResources().getDimension(R.dimen.dp_175);
        //点击礼物图标至目标位置的平移动画
        ObjectAnimator translateAnimatorX = ObjectAnimator.ofFloat(item, "translationX", 0, x - getResources().getDimension(R.dimen.dp_140) * (1 - widthRatio) / 2 - targetX);
        ObjectAnimator translateAnimatorY = ObjectAnimator.ofFloat(item, "translationY", 0, y - getResources().getDimension(R.dimen.dp_175) * (1 - heightRatio) / 2 - targetY);
        //缩放动画
        ObjectAnimator scaleAnimatorX = ObjectAnimator.ofFloat(item, "scaleX", 1, widthRatio);
        ObjectAnimator scaleAnimatorY = ObjectAnimator.ofFloat(item, "scaleY", 1, heightRatio);
        //播放动画
        AnimatorSet set = new AnimatorSet();
        // The copy stays still for 500 ms after being added, then moves and scales over 1000 ms.
        set.setStartDelay(500);
        set.playTogether(translateAnimatorX, translateAnimatorY, scaleAnimatorX, scaleAnimatorY);
        set.setDuration(1000);
        set.start();
    }

    private class GiftPlayRunnable implements Runnable {

        private List<TargetRect> rects;
        private String icon;
        private int giftCount;

        public GiftPlayRunnable(List<TargetRect> rects, String icon, int giftCount) {
            this.rects = rects;
            this.icon = icon;
            this.giftCount = giftCount;
        }

        @Override
        public void run() {
            // One flying copy is created per target; an empty list produces none.
            for (TargetRect rect : rects) {
                flyGiftToTarget(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), icon, giftCount);
            }
        }
    }

    private class GiftBoardRunnable implements Runnable {

        private List<TargetRect> rects;
        private String gifUrl;

        public GiftBoardRunnable(List<TargetRect> rects, String gifUrl) {
            this.rects = rects;
            this.gifUrl = gifUrl;
        }

        @Override
        public void run() {
            //移除所有的礼物
            iconLayout.removeAllViews();
            //如果当前反馈不为空，则显示当前礼物反馈，为空则关闭当前礼物动画
            if (!TextUtils.isEmpty(gifUrl)) {
                // Each target gets its own SVGA view in iconLayout, and loadSvga gives each one a
                // distinct URL.
                for (TargetRect rect : rects) {
                    View view = buildSvgaView(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), gifUrl);
                    iconLayout.addView(view);
                }
            } else {
                // Without a feedback URL, the sequence ends here: the view hides at once and the
                // event follows a second later.
                endSequence();
            }
        }
    }

    /** Clears the flying copies, hides the view and posts the event a second later. */
    private void endSequence() {
        if (giftLayout != null && giftLayout.getChildCount() > 0) {
            giftLayout.removeAllViews();
        }
        showing = false;
        setVisibility(GONE);
        handler.postDelayed(fullScreenRunnable, 1000);
    }
}
