/*
 * Shows a bottom dialog telling the current user it is their turn to sing, with a per-second
 * countdown that bindView builds from the "time" and "avatarUrl" arguments. Pressing the song
 * button reports confirmation to the ConfirmListener, closes the song list screen if it is on top,
 * cancels the countdown and dismisses. If the countdown runs out instead, audio mixing stops on
 * the shared RTC engine and the dialog dismisses without notifying the listener. The timer is
 * cancelled both on confirm and in onDestroy, so no tick writes to tipView after teardown.
 */
package com.eltalin.room.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.eltalin.base.R;
import com.eltalin.base.base.dialog.BottomBaseDialogFragment;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;

import util.ActivityStack;

import wd.MicStateHolder;

/**
 * 类功能:切歌弹窗
 */
public class StartSongTipDialog extends BottomBaseDialogFragment {
    /**
     * Optional; when it is unset, confirming still closes the screen and dismisses but reports to
     * nobody.
     */
    private ConfirmListener listener;
    private int                       countdownSeconds;
    private TextView tipView;
    private TextView  songButton;
    private RoundImageView avatarView;

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * The top activity's simple class name is compared to "KtvSongListActivity", so the song list
     * closes only when it is the very top screen. The timer is cancelled and nulled before
     * dismissing so onFinish cannot later stop audio mixing.
     */
    public void finishSongAndDismiss() {
        Activity topActivity = ActivityStack.getInstance().getTopActivity();
        if (null != topActivity) {
            final String className      = topActivity.getClass().getSimpleName();
            final String songChooseActive = "KtvSongListActivity";
            if (TextUtils.equals(className, songChooseActive)) {
                topActivity.finish();
            }
        }
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        dismissAllowingStateLoss();
    }

    private CountDownTimer countDownTimer;

    @Override
    public void bindView(View v) {
        // Without arguments the dialog dismisses before any timer exists, leaving countDownTimer
        // null, which the null checks in finishSongAndDismiss and onDestroy rely on.
        if (getArguments() == null) {
            dismissAllowingStateLoss();
            return;
        }
        countdownSeconds = getArguments().getInt("time");
        songButton = findViewById(R.id.btn_song);
        avatarView = findViewById(R.id.riv_avatar);
        String avatar=getArguments().getString("avatarUrl");
        ImageLoader.loadAvatar(mActivity, avatar, avatarView);
        tipView = findViewById(R.id.tv_tip);
        tipView.setText("轮到你唱歌了\n" + countdownSeconds + "s未确认将自动切歌");
        // The total length is the seconds times 1000 ms with one tick per second; the tick text
        // uses integer division, so 9500 ms left shows as 9s.
        countDownTimer = new CountDownTimer(countdownSeconds*1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tipView.setText("轮到你唱歌了\n" + (millisUntilFinished / 1000) + "s未确认将自动切歌");
            }

            @Override
            public void onFinish() {
                MicStateHolder.rtcEngine.stopAudioMixing();
                dismissAllowingStateLoss();
            }
        };
        countDownTimer.start();
        songButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onConfirm();
                }
                finishSongAndDismiss();
            }
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_start_song_tip;
    }

    @Override
    public void onDestroy() {
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window win    = dialog.getWindow();
        if (win != null) {
            WindowManager.LayoutParams params = win.getAttributes();
            params.dimAmount = 0.5f;
            win.setAttributes(params);
            params.gravity = getGravity();
            // 使用ViewGroup.LayoutParams，以便Dialog 宽度充满整个屏幕
            int height = (int) getResources().getDimension(R.dimen.dp_260);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = height;
            win.setAttributes(params);
        }
        // Outside touches do not dismiss, so the user must either confirm or wait for the
        // countdown to end.
        dialog.setCanceledOnTouchOutside(false);
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
