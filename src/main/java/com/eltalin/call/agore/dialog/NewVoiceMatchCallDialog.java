/*
 * Shows a top-aligned, non-cancelable incoming-match dialog with up to five caller avatars and a
 * ten-second countdown before the call is hung up automatically. bindView looks up the views,
 * starts the timer and wires the accept and hang-up buttons, while onStart sizes the window and
 * fills avatars from CallInfoManager. Every exit path (accept, hang-up, timeout) stops the shared
 * timer before dismissing, so the timer never acts on a dialog that is already closed.
 */
package com.eltalin.call.agore.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dp.call.R;
import com.eltalin.base.dialog.CenterBaseDialogFragment;
import com.eltalin.base.widget.tui.TUIFrameLayout;
import com.eltalin.call.agore.activity.CallChatActivity;
import com.eltalin.call.core.CallInfoManager;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;

import java.util.List;

import util.AppContext;
import util.LogUtils2;
import util.ScreenUtils;

/**
 * 描述：新人视频匹配接听弹窗
 */
public class NewVoiceMatchCallDialog extends CenterBaseDialogFragment {

    private TextView tvHangup;
    private RoundImageView rivAvatar4;
    private RoundImageView rivAvatar5;
    private RoundImageView rivAvatar2;
    private RoundImageView rivAvatar3;
    private RoundImageView rivAvatar1;
    private ImageView ivNormalAccept;
    private TextView tvAcceptCountDown;
    private FrameLayout flAvatarList;
    private TUIFrameLayout flAvatar4;
    private TUIFrameLayout flAvatar5;
    private TUIFrameLayout flAvatar2;
    private TUIFrameLayout flAvatar3;
    private TUIFrameLayout flAvatar1;

    private CountDownTimer newcomerVideoMatchTimer;
    /**
     * Starts false and is set to true only by the accept click, so handlerAccept always sends true
     * in the extras.
     */
    private boolean showLocalVideoDefault;


    @Override
    public int getLayoutRes() {
        return R.layout.dialog_new_voice_match_call;
    }

    @Override
    public void bindView(View v) {
        // initView must run first because the timer's onTick writes to tvAcceptCountDown and the
        // click listeners need the button fields.
        initView();
        startNewcomerVideoMatchTimer();
        ivNormalAccept.setOnClickListener(v1 -> {
            showLocalVideoDefault = true;
            accept();
        });
        tvHangup.setOnClickListener(v12 -> callRefuse());
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams dimParams = window.getAttributes();
            dimParams.dimAmount = 0.5f;
            window.setAttributes(dimParams);

            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = getGravity();
            // The dialog is 30dp narrower than the screen; for example, a 1080px screen at density
            // 3 gives 1080 - 90 = 990px.
            int width = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(30.0f);
            int height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.width = width;
            params.height = height;
            window.setAttributes(params);
        }
        // Both outside touches and back presses are blocked, so the dialog closes only through
        // accept, hang-up or the timer.
        dialog.setCanceledOnTouchOutside(false);
        setCancelable(false);

        List<String> avatarList = CallInfoManager.getInstance().getAvatarList();
        // A null list hides the whole avatar strip. An empty list shows the strip with every slot
        // still hidden by initView. Entries after the fifth are ignored.
        if (avatarList != null) {
            flAvatarList.setVisibility(View.VISIBLE);
            for (int i = 0; i < avatarList.size(); i++) {
                String url = avatarList.get(i);
                if (i == 0) {
                    flAvatar1.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(getContext(), url, rivAvatar1);
                } else if (i == 1) {
                    flAvatar2.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(getContext(), url, rivAvatar2);
                } else if (i == 2) {
                    flAvatar3.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(getContext(), url, rivAvatar3);
                } else if (i == 3) {
                    flAvatar4.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(getContext(), url, rivAvatar4);
                } else if (i == 4) {
                    flAvatar5.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(getContext(), url, rivAvatar5);
                }
            }
        } else {
            flAvatarList.setVisibility(View.GONE);
        }
    }

    @Override
    public int getGravity() {
        return Gravity.TOP;
    }

    @Override
    public void onDestroyView() {
        stopNewcomerVideoMatchTimer();
        super.onDestroyView();
    }

    private void initView() {
        tvHangup = (TextView) findViewById(R.id.tv_hangup);
        rivAvatar4 = (RoundImageView) findViewById(R.id.riv_avatar4);
        rivAvatar5 = (RoundImageView) findViewById(R.id.riv_avatar5);
        rivAvatar2 = (RoundImageView) findViewById(R.id.riv_avatar2);
        rivAvatar3 = (RoundImageView) findViewById(R.id.riv_avatar3);
        rivAvatar1 = (RoundImageView) findViewById(R.id.riv_avatar1);
        ivNormalAccept = (ImageView) findViewById(R.id.iv_normal_accept);
        tvAcceptCountDown = (TextView) findViewById(R.id.tv_accept_count_down);
        flAvatarList = (FrameLayout) findViewById(R.id.fl_avatar_list);
        flAvatar4 = (TUIFrameLayout) findViewById(R.id.fl_avatar_4);
        // All slots start hidden, so onStart only has to reveal the slots that have a URL.
        flAvatar4.setVisibility(View.GONE);
        flAvatar5 = (TUIFrameLayout) findViewById(R.id.fl_avatar_5);
        flAvatar5.setVisibility(View.GONE);
        flAvatar2 = (TUIFrameLayout) findViewById(R.id.fl_avatar_2);
        flAvatar2.setVisibility(View.GONE);
        flAvatar3 = (TUIFrameLayout) findViewById(R.id.fl_avatar_3);
        flAvatar3.setVisibility(View.GONE);
        flAvatar1 = (TUIFrameLayout) findViewById(R.id.fl_avatar_1);
        flAvatar1.setVisibility(View.GONE);
    }

    /**
     * 新人视频匹配定时器
     */
    private void startNewcomerVideoMatchTimer() {
        // Cancelling any earlier timer first keeps two countdowns from both firing callRefuse.
        stopNewcomerVideoMatchTimer();
        // Ten seconds in total with a tick about every second. The first tick reports roughly
        // 10000ms, which integer division turns into "10s", and a later 9002ms shows as "9s".
        newcomerVideoMatchTimer = new CountDownTimer(10000, 998) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isDetached()) {
                    if (tvAcceptCountDown != null) {
                        tvAcceptCountDown.setText(millisUntilFinished / 1000 + "s后挂断通话");
                    }
                }
            }

            @Override
            public void onFinish() {
                try {
                    if (!isDetached()) {
                        // When the countdown expires it is treated as the user refusing: the call
                        // is hung up and the dialog is dismissed.
                        callRefuse();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 取消新人视频匹配定时器
     */
    private void stopNewcomerVideoMatchTimer() {
        if (newcomerVideoMatchTimer != null) {
            newcomerVideoMatchTimer.cancel();
            newcomerVideoMatchTimer = null;
        }
    }

    private void accept() {
        handlerAccept();
    }

    // 拒绝接听来电
    private void callRefuse() {
        LogUtils2.log("1V1ChatCall", "VideoChatFragment", "onClick - 新人视频匹配接听页面关闭");
        // The timer is stopped after the hang-up so that a manual refusal cannot trigger a second
        // hang-up from onFinish.
        CallInfoManager.getInstance().hangUp(true, false);
        stopNewcomerVideoMatchTimer();
        // dismissAllowingStateLoss avoids an exception if the host has already saved its state,
        // which can happen when the timer fires in the background.
        dismissAllowingStateLoss();
    }

    private void handlerAccept() {
        Intent intent = new Intent(AppContext.getContext(), CallChatActivity.class);
        intent.setAction("FLAG_RECEIVE");
        // The intent is built on the application context, and this flag lets the activity start in
        // its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putInt("mCallState", 2);
        bundle.putBoolean("isFromWindow", false);
        bundle.putBoolean("fromNotice", true);
        bundle.putBoolean("showLocalVideoDefault", showLocalVideoDefault);
        intent.putExtras(bundle);
        startActivity(intent);
        // Stopping the timer here matters: otherwise onFinish would still call callRefuse and hang
        // up the call that was just accepted.
        stopNewcomerVideoMatchTimer();
        dismissAllowingStateLoss();
    }
}
