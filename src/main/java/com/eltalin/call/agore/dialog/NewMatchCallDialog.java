/*
 * Dialog pinned to the top for a newcomer video match. It shows up to five matched avatars and an
 * optional tip from CallInfoManager, counts down ten seconds, and offers two accept buttons and a
 * hang-up. Accepting opens CallChatActivity in receive mode, and which button was tapped sets
 * showLocalVideoDefault. Hang-up or timeout calls CallInfoManager's hangUp, and every exit stops
 * the countdown and dismisses with state loss allowed. onStart sizes and dims the window, makes
 * the dialog non-cancelable and fills the avatars.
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

import com.alibaba.android.arouter.utils.TextUtils;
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

//新人视频内匹配
public class NewMatchCallDialog extends CenterBaseDialogFragment {
    private ImageView ivNoFaceAccept;
    private ImageView ivNormalAccept;
    private TextView tvAcceptCountDown;
    private TextView tvHangup;
    private FrameLayout flAvatarList;
    /**
     * Set by the button the user taps, just before handlerAccept reads it. The no-face button sets
     * false and the normal button sets true.
     */
    private boolean showLocalVideoDefault;
    /**
     * Holds the running countdown so stopNewcomerVideoMatchTimer can cancel it. It is null when no
     * timer is running.
     */
    private CountDownTimer newcomerVideoMatchTimer;
    private TUIFrameLayout flAvatar1;
    private TUIFrameLayout flAvatar2;
    private TUIFrameLayout flAvatar3;
    private TUIFrameLayout flAvatar4;
    private TUIFrameLayout flAvatar5;
    private RoundImageView rivAvatar1;
    private RoundImageView rivAvatar2;
    private RoundImageView rivAvatar3;
    private RoundImageView rivAvatar4;
    private RoundImageView rivAvatar5;
    private FrameLayout flTips;
    private TextView tvTips;

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_new_match_call;
    }

    @Override
    public void bindView(View v) {
        initView();
        // The countdown starts as soon as the views are bound, before any button can be tapped.
        startNewcomerVideoMatchTimer();
        ivNoFaceAccept.setOnClickListener(v1 -> {
            showLocalVideoDefault = false;
            accept();
        });
        ivNormalAccept.setOnClickListener(v12 -> {
            showLocalVideoDefault = true;
            accept();
        });
        tvHangup.setOnClickListener(v13 -> callRefuse());
        // The tip row appears only when CallInfoManager returns a non-empty tip, which is shown as
        // is.
        if (TextUtils.isEmpty(CallInfoManager.getInstance().getRegTips())) {
            flTips.setVisibility(View.GONE);
        } else {
            flTips.setVisibility(View.VISIBLE);
            tvTips.setText(CallInfoManager.getInstance().getRegTips());
        }
    }

    private void accept() {
        handlerAccept();
    }

    private void callRefuse() {
        LogUtils2.log("1V1ChatCall", "VideoChatFragment", "onClick - 新人视频匹配接听页面关闭");
        // Hang-up ends the call before the timer stops and the dialog closes.
        CallInfoManager.getInstance().hangUp(true, false);
        stopNewcomerVideoMatchTimer();
        // Allowing state loss lets the dialog close even after the host saved its state, for
        // example when the timer fires in the background.
        dismissAllowingStateLoss();
    }

    /**
     * 接听
     */
    private void handlerAccept() {
        // The intent targets CallChatActivity with action FLAG_RECEIVE and the new-task flag.
        // mCallState 2 and the flags below are passed on as is.
        Intent intent = new Intent(AppContext.getContext(), CallChatActivity.class);
        intent.setAction("FLAG_RECEIVE");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putInt("mCallState", 2);
        bundle.putBoolean("isFromWindow", false);
        bundle.putBoolean("fromNotice", true);
        bundle.putBoolean("showLocalVideoDefault", showLocalVideoDefault);
        intent.putExtras(bundle);
        startActivity(intent);
        // The timer is stopped before dismissing, so it cannot later call callRefuse and hang up a
        // call that was accepted.
        stopNewcomerVideoMatchTimer();
        dismissAllowingStateLoss();
    }

    private void initView() {
        tvHangup = (TextView) findViewById(R.id.tv_hangup);
        rivAvatar4 = (RoundImageView) findViewById(R.id.riv_avatar4);
        rivAvatar5 = (RoundImageView) findViewById(R.id.riv_avatar5);
        rivAvatar2 = (RoundImageView) findViewById(R.id.riv_avatar2);
        rivAvatar3 = (RoundImageView) findViewById(R.id.riv_avatar3);
        rivAvatar1 = (RoundImageView) findViewById(R.id.riv_avatar1);
        ivNoFaceAccept = (ImageView) findViewById(R.id.iv_no_face_accept);
        ivNormalAccept = (ImageView) findViewById(R.id.iv_normal_accept);
        tvAcceptCountDown = (TextView) findViewById(R.id.tv_accept_count_down);
        flAvatarList = (FrameLayout) findViewById(R.id.fl_avatar_list);
        // All five avatar frames start hidden. onStart reveals one frame for each avatar URL.
        flAvatar4 = (TUIFrameLayout) findViewById(R.id.fl_avatar_4);
        flAvatar4.setVisibility(View.GONE);
        flAvatar5 = (TUIFrameLayout) findViewById(R.id.fl_avatar_5);
        flAvatar5.setVisibility(View.GONE);
        flAvatar2 = (TUIFrameLayout) findViewById(R.id.fl_avatar_2);
        flAvatar2.setVisibility(View.GONE);
        flAvatar3 = (TUIFrameLayout) findViewById(R.id.fl_avatar_3);
        flAvatar3.setVisibility(View.GONE);
        flAvatar1 = (TUIFrameLayout) findViewById(R.id.fl_avatar_1);
        flAvatar1.setVisibility(View.GONE);
        tvTips = (TextView) findViewById(R.id.tv_tips);
        flTips = (FrameLayout) findViewById(R.id.fl_tips);
    }

    private void startNewcomerVideoMatchTimer() {
        stopNewcomerVideoMatchTimer();
        // Counts 10000 ms with a 998 ms step. Integer division floors the label, so 9000 ms
        // remaining shows "9s后挂断通话".
        newcomerVideoMatchTimer = new CountDownTimer(10 * 1000, 998) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The label changes only while the fragment is attached and the view exists.
                if (!NewMatchCallDialog.this.isDetached() && tvAcceptCountDown != null) {
                    tvAcceptCountDown.setText(millisUntilFinished / 1000 + "s后挂断通话");
                }
            }

            @Override
            public void onFinish() {
                try {
                    // On timeout, the same path as the hang-up button runs. Any exception it
                    // throws is caught and printed, so the timer callback does not crash.
                    if (!NewMatchCallDialog.this.isDetached()) {
                        callRefuse();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Safe to call repeatedly. startNewcomerVideoMatchTimer calls it first so two timers never run
     * at once.
     */
    private void stopNewcomerVideoMatchTimer() {
        if (newcomerVideoMatchTimer != null) {
            newcomerVideoMatchTimer.cancel();
            newcomerVideoMatchTimer = null;
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams wlp = dialogWindow.getAttributes();
            // Dims what is behind the dialog to half.
            wlp.dimAmount = 0.5f;
            dialogWindow.setAttributes(wlp);

            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = getGravity();
            // The width is the screen width minus 30dp, e.g. 1080px minus 90px is 990px where 30dp
            // is 90px.
            lp.width = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(30);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        }
        // Neither an outside touch nor back closes the dialog. Only the buttons or the timer do.
        dialog.setCanceledOnTouchOutside(false);
        setCancelable(false);
        // Index 0 to 4 fill frames 1 to 5, and URLs past the fifth are ignored. A null list hides
        // the whole row, while an empty list shows the row with every frame still hidden.
        List<String> avatarList = CallInfoManager.getInstance().getAvatarList();
        if (avatarList != null) {
            flAvatarList.setVisibility(View.VISIBLE);
            for (int i = 0; i < avatarList.size(); i++) {
                String avatarUrl = avatarList.get(i);
                if (i == 0) {
                    flAvatar1.setVisibility(View.VISIBLE);
                    ImageLoader.load(getContext(), avatarUrl, rivAvatar1);
                } else if (i == 1) {
                    flAvatar2.setVisibility(View.VISIBLE);
                    ImageLoader.load(getContext(), avatarUrl, rivAvatar2);
                } else if (i == 2) {
                    flAvatar3.setVisibility(View.VISIBLE);
                    ImageLoader.load(getContext(), avatarUrl, rivAvatar3);
                } else if (i == 3) {
                    flAvatar4.setVisibility(View.VISIBLE);
                    ImageLoader.load(getContext(), avatarUrl, rivAvatar4);
                } else if (i == 4) {
                    flAvatar5.setVisibility(View.VISIBLE);
                    ImageLoader.load(getContext(), avatarUrl, rivAvatar5);
                }
            }
        } else {
            flAvatarList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        stopNewcomerVideoMatchTimer();
        super.onDestroyView();
    }

    @Override
    public int getGravity() {
        return Gravity.TOP;
    }
}
