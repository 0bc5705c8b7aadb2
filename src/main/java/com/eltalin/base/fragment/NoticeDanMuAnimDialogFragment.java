/*
 * Shows a one-off notice as a scrolling danmu message at the top of the screen, in a dialog window
 * that does not take focus. onCreateView reads the arguments, and setupDanmu configures the
 * DanmuView so its scroll pauses once at a set position for about floatingTime seconds; the
 * message itself is added 300 ms later. The auto-close is only armed when the DanmuView calls its
 * listener. A left swipe closes the dialog early and a tap opens the room. Every delayed step goes
 * through the shared handler, which onDestroy clears, while onDismiss notifies the callback,
 * releases the view and resets a cached flag.
 */
package com.eltalin.base.fragment;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.IService.chatroom.IChatRoomService;
import com.eltalin.base.R;
import com.eltalin.base.base.dialog.RxBaseDialogFragment;
import com.eltalin.base.widget.danmu.DanmuView;

import util.CacheUtils;
import util.ScreenUtils;

import model.DanmuMessage;

/**
 * 通知弹幕提示框
 */

public class NoticeDanMuAnimDialogFragment extends RxBaseDialogFragment {
    private DanmuView danmuView;
    private String content;
    private String avatar;
    /**
     * Given in seconds, and every delay derives from it: for example 5 gives a 4500 ms pause, 3250
     * passed to addDanmu and a 5000 ms auto-close.
     */
    private int floatingTime;
    private boolean specialEffect;
    /**
     * Carries the start, resume and auto-close posts; onDestroy sets it to null, so
     * scheduleDismiss posts nothing after that.
     */
    private Handler handler = new Handler();
    private String roomId;
    private String floatingBgImage;

    public void setDismissCallback(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    private DismissCallback dismissCallback;

    /**
     * Held in a field so that exactly this instance can be removed from the handler in onDestroy.
     */
    Runnable runnable = () -> dismissDialog();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.dialog);
    }

    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        @SuppressLint("InflateParams") View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_notice_danmu, null);
        // Without arguments every field keeps its default: null strings, floatingTime 0 and no
        // special effect. The avatar is read under the key "avater".
        Bundle bundle = getArguments();
        if (bundle != null) {
            content = bundle.getString("content");
            avatar = bundle.getString("avater");
            floatingTime = bundle.getInt("floatingTime");
            specialEffect = bundle.getBoolean("specialEffect");
            roomId = bundle.getString("roomId");
            floatingBgImage = bundle.getString("floatingBgImage");
        }
        setupDanmu(view);
        return view;
    }

    private void setupDanmu(View view) {
        danmuView = view.findViewById(R.id.danmaku_view);
        danmuView.setDuration(1000);
        danmuView.setBigHornBgImage(floatingBgImage);
        /**
         * 弹幕展示到一定距离后暂停停留
         */
        final int threshold = (int) ((ScreenUtils.getScreenWidth()-getResources().getDimension(R.dimen.dp_300))/2);
        danmuView.setAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            private void resumeAnimator() {
                if (danmuView.getAnimator() != null) {
                    danmuView.getAnimator().resume();
                }
            }

            @Override
            public void onAnimationUpdate (ValueAnimator valueAnimator){
                int position = (int) valueAnimator.getAnimatedValue();
                // The first animation frame whose position is at or below the threshold pauses the
                // animator.
                if (threshold >= position) {
                    if (danmuView != null && danmuView.getAnimator() != null) {
                        danmuView.getAnimator().pause();
                        // Removing the listener means later frames, including those after the
                        // resume, never pause it again, so the pause happens only once.
                        danmuView.setAnimatorUpdateListener(null);
                        // For example, floatingTime 5 resumes after 4500 ms; with floatingTime 0
                        // the delay is -500, which Handler runs as soon as possible.
                        handler.postDelayed((Runnable) () -> resumeAnimator(), floatingTime * 1000-500);//弹幕在屏幕最大距离暂停N秒时间 比设置时间少500毫秒
                    }
                }
            }
        });
        danmuView.setBigHorn(true);
        // The message is added 300 ms later through the handler, so the post is dropped if
        // onDestroy clears the handler first.
        handler.postDelayed((Runnable) () -> startDanmu(view), 300);
    }

    /**
     * Closes floatingTime seconds after the DanmuView calls its listener. The null checks stop
     * anything from being posted once onDestroy has run.
     */
    private void scheduleDismiss() {
        if (handler != null && runnable != null) {
            handler.postDelayed(runnable, floatingTime * 1000);
        }
    }

    private float touchDownX;

    private void startDanmu(final View view) {
        if (danmuView != null) {
            DanmuMessage danmuMessage = new DanmuMessage(content,avatar).setSpecialEffect(specialEffect);
            // The third argument is (floatingTime*1000+1500)/2; for example floatingTime 5 gives
            // (5000+1500)/2 = 3250.
            danmuView.addDanmu(danmuMessage, true, (floatingTime*1000+1500)/2);
        }
        // Every event is consumed (returns true). touchDownX keeps the ACTION_DOWN x so that
        // ACTION_UP can measure the swipe.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownX = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        // A leftward move of more than 150 px counts as a swipe, e.g. down at 400
                        // and up at 200 gives 200. It closes only if the dialog is visible and
                        // does not navigate.
                        if(touchDownX-event.getX()>150){
                            if (handler != null) {
                                handler.removeCallbacks(runnable);
                            }
                            if(isVisible()){
                                dismissAllowingStateLoss();
                            }
                            break;
                        }
                        // Any other release counts as a tap: the chat-room service is asked to
                        // switch to roomId, and the dialog then closes.
                        ARouter.getInstance().navigation(IChatRoomService.class)
                                .setCurrentRoom(roomId);
                        dismissAllowingStateLoss();
                        break;
                }
                return true;
            }
        });
        // The auto-close timer is armed only here, so the countdown starts when the DanmuView
        // calls back, not when the dialog opens.
        danmuView.setOnNotListener(() -> scheduleDismiss());
    }

    private void dismissDialog() {
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the view and removes every pending post (start, resume and close), so none of
        // them runs against a destroyed fragment.
        if (danmuView != null) {
            danmuView.release();
            danmuView = null;
        }
        if (handler != null) {
            if (runnable != null) {
                handler.removeCallbacks(runnable);
            }
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The callback runs before super.onDismiss, ahead of the framework's own dismissal
        // handling.
        if(dismissCallback!=null) {
            dismissCallback.onDismiss();
        }
        if(danmuView!=null){
            danmuView.release();//防止无用的runnable
        }
        super.onDismiss(dialog);
        // Resets the cached flag under "NoticeDanMuAnimDialog" to false on every dismissal,
        // whether it came from a swipe, a tap or the timer.
        CacheUtils.put("NoticeDanMuAnimDialog", false);
    }
    /**
     * 设置对话框的位置和大小
     */
    @Override
    public void onStart() {
        super.onStart();
        if(getDialog()!=null && getDialog().getWindow()!=null){
            Window window = getDialog().getWindow();
            // Transparent background. FLAG_NOT_FOCUSABLE leaves input focus with the window behind
            // and lets touches outside reach it. The window sits at top centre, full width, dp_42
            // tall and dp_125 down.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.gravity = Gravity.TOP | Gravity.CENTER;
            wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wl.height = (int) getResources().getDimension(R.dimen.dp_42);
            wl.y = (int) getResources().getDimension(R.dimen.dp_125);
            window.setAttributes(wl);
            window.setWindowAnimations(R.style.NoticeDialogAnim);
        }
        getDialog().setCanceledOnTouchOutside(false);
    }

    public interface DismissCallback{
        void onDismiss();
    }
}
