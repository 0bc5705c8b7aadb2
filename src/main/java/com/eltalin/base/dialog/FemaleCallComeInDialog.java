/*
 * Prompts for an incoming matched call. bindView reads a FemaleCallInBean from the arguments,
 * shows the avatar and a video or voice hint, starts a 10-second countdown, starts the ring and
 * subscribes to FemaleCallComeInEvent. Every way out goes through answerCall with a code (1
 * answer, 2 cancelled, 3 refuse). answerCall stops the ring, reports the code for the call's
 * channel, and then stops the timer and dismisses; the timer is also stopped before reporting.
 * Back and outside taps are disabled, so only the two buttons, the timeout or the bus event can
 * close it, and onDestroyView drops the subscription and stops the timer and the ring.
 */
package com.eltalin.base.dialog;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.IService.call.ICallService;
import com.eltalin.base.R;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.call.FemaleCallInAnswerBean;
import com.eltalin.base.network.entity.user.FemaleCallInBean;
import com.eltalin.base.rxbus.call.FemaleCallComeInEvent;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;

import util.ClickGuard;

import rx.Subscription;

// 女性用户来电提示弹窗
public class FemaleCallComeInDialog extends CenterBaseDialogFragment {

    private RoundImageView background;
    private RoundImageView avatarView;
    private LinearLayout refuseLayout;
    private LinearLayout waitAcceptLayout;
    private TextView waitAnswerText;
    private TextView hintText;
    private ImageView answerIcon;

    private FemaleCallInBean callInfo;// 来电数据

    /**
     * Called only when the server's answer has isPop set, and may stay null.
     */
    private AnswerCallback callback;// 回调：显示响应结果的标题
    private CountDownTimer matchTimer;
    /**
     * Kept so onDestroyView can unsubscribe and events stop reaching a closed dialog.
     */
    private Subscription eventSubscription;

    public interface AnswerCallback {
        void showTitle(String topic);
    }

    /**
     * 收到来电事件，按“已取消”响应并关闭弹窗
     */
    private void onCallCancelled(FemaleCallComeInEvent callFinEventBean) {
        // The event's contents are ignored: any FemaleCallComeInEvent posted while the dialog is
        // shown is reported as "2" (cancelled).
        answerCall("2");
    }

    /**
     * 响应来电：拒绝/接听
     *
     * @param dealResult 来电处理结果 1=接听 2=已取消 3=拒绝
     */
    private void answerCall(String dealResult) {
        // When ClickGuard flags a fast click, the method returns before stopping the ring or
        // reporting, so a rapid second tap sends no second response.
        if (ClickGuard.isFastClick()) {
            return;
        }
        // 停止计时器
        stopNewcomerVideoMatchTimer();
        // 停止播放来电铃声
        ARouter.getInstance().navigation(ICallService.class).stopChatCallRing();
        // callInfo is non-null here, because bindView returns before wiring the buttons, the timer
        // or the event when it is missing.
        BizLayer.getInstance().getCallModule().femaleCallInAnswer(callInfo.getCallChannel(), dealResult, new AresSubscriber<FemaleCallInAnswerBean>() {
            @Override
            protected void onSuccess(FemaleCallInAnswerBean answerBean) {
                if (null != callback && answerBean.isPop()) {
                    callback.showTitle(answerBean.getTitle());
                }
            }

            @Override
            protected void onFinallyEnd() {
                // Stopping the timer and dismissing happen here, not in onSuccess, so the dialog
                // closes whether the answer request succeeds or fails.
                super.onFinallyEnd();
                // 停止计时器
                stopNewcomerVideoMatchTimer();
                // 关闭弹窗
                dismissAllowingStateLoss();
            }
        });
    }

    private void initView() {
        background = (RoundImageView) findViewById(R.id.iv_bg);
        avatarView = (RoundImageView) findViewById(R.id.riv_avatar);
        hintText = (TextView) findViewById(R.id.tv_hint);
        refuseLayout = (LinearLayout) findViewById(R.id.ll_refuse);
        waitAcceptLayout = (LinearLayout) findViewById(R.id.ll_wait_accept);
        waitAnswerText = (TextView) findViewById(R.id.tv_wait_answer);
        answerIcon = (ImageView) findViewById(R.id.iv_answer);
    }

    private void startNewcomerVideoMatchTimer() {
        // Cancels any earlier timer first, so a restart never leaves two countdowns that could
        // each fire answerCall.
        stopNewcomerVideoMatchTimer();
        // Runs for 10,000 ms and ticks every 998 ms; the label uses whole seconds, e.g. 9,990 ms
        // left shows "9s".
        matchTimer = new CountDownTimer(10l * 1000, 998l) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Skips label updates once the fragment is detached or before the view is bound.
                if (!isDetached() && waitAnswerText != null) {
                    waitAnswerText.setText("等待接听 " + millisUntilFinished / 1000 + "s");
                }
            }

            // When the countdown reaches zero, the call is reported as "2", the same code as a
            // cancel event.
            @Override
            public void onFinish() {
                // 超时自动响应“已取消”
                answerCall("2");
            }
        };
        matchTimer.start();
    }

    private void stopNewcomerVideoMatchTimer() {
        if (null != matchTimer) {
            matchTimer.cancel();
            // Clearing the field makes a second stop a no-op.
            matchTimer = null;
        }
    }

    /**
     * 设置来电响应回调
     */
    public void setCallback(AnswerCallback callback) {
        this.callback = callback;
    }

    @Override
    public void bindView(View view) {
        // 读取宿主传过来的参数
        Bundle bundle = getArguments();
        // From API 33 the typed getSerializable overload is used; older versions fall back to the
        // untyped call plus a cast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            callInfo = (FemaleCallInBean) bundle.getSerializable("data", FemaleCallInBean.class);
        } else {
            callInfo = (FemaleCallInBean) bundle.getSerializable("data");
        }
        // 没有来电数据，关闭弹窗
        if (null == callInfo) {
            // Closes before any ring, timer or subscription is started, so nothing needs cleaning
            // up on this path.
            dismissAllowingStateLoss();
            return;
        }
        initView();
        // 处理宿主传过来的数据
        ImageLoader.loadBlurBackground(getContext(), callInfo.getAvatar(), background);
        ImageLoader.loadImage(getContext(), callInfo.getAvatar(), avatarView);
        if (callInfo.isVideo()) {
            answerIcon.setImageResource(R.mipmap.icon_wait_accept_call_video);
            hintText.setText("视频匹配来电...");
        } else {
            answerIcon.setImageResource(R.mipmap.icon_wait_accept_call);
            hintText.setText("语音匹配来电...");
        }
        // Refuse reports "3" and the answer area reports "1".
        refuseLayout.setOnClickListener(vv -> answerCall("3"));
        waitAcceptLayout.setOnClickListener(vv -> answerCall("1"));
        startNewcomerVideoMatchTimer();// 启动倒计时
        // 开始来电振铃
        ARouter.getInstance().navigation(ICallService.class).playChatCallRing();
        // Subscribes last, once the view and callInfo are ready for onCallCancelled to use.
        eventSubscription = RxBus.getDefault().observerRxBus(FemaleCallComeInEvent.class, messageBean -> onCallCancelled(messageBean));
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_female_call_come_in;
    }

    @Override
    public int getGravity() {
        return Gravity.TOP;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopNewcomerVideoMatchTimer();
        if (null != callInfo) {
            ARouter.getInstance().navigation(ICallService.class).stopChatCallRing();
        }
        if (null != eventSubscription && !eventSubscription.isUnsubscribed()) {
            eventSubscription.unsubscribe();
            eventSubscription = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        // Together with setCancelable(false), this blocks both outside taps and the back key.
        dialog.setCanceledOnTouchOutside(false);
        setCancelable(false);
    }
}
