/*
 * Centered dialog for a room red packet that can only be opened after a countdown. initData reads
 * the packet config and countdown seconds from the arguments, fills the texts and starts a
 * CountDownTimer. The timer shows the remaining seconds and reveals the packet image at zero.
 * Tapping the packet starts its frame animation and claims the reward; on success a ChatRoomDialog
 * opens with the packet's texts, the optional callback is told, and this dialog closes. Dismissal
 * stops the animation, and taps outside do not close the dialog.
 */
package com.eltalin.room.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.dialog.CenterBaseDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.EnterRoomRedbagConfig;
import com.eltalin.room.R;

/**
 * 直播间红包弹框
 */
public class ChatRoomMoney extends CenterBaseDialogFragment {
    private TextView moneyText;
    private TextView timeText;
    private TextView timeLabelText;
    private TextView contentText;
    private ImageView imageView, redPackImage;
    /**
     * Optional; set through setCallback, and only called after a successful claim.
     */
    private OnRedbagOpenedListener callback;
    /**
     * Set in initData; requestRedbag reads its token and texts, so a claim needs initData to have
     * run with a config.
     */
    private EnterRoomRedbagConfig redbagConfig;
    private LinearLayout layoutContainer;
    private AnimationDrawable redPackAnimation;
    private long countTimeMillis;
    private CountDownTimer countDownTimer;
    public ChatRoomDialog chatRoomDialog;

    private void requestRedbag() {
        BizLayer.getInstance().getChatRoomModule().getFirstenterroomreward(redbagConfig.getToken(), 1, new AresSubscriber() {

            @Override
            protected void onError(int errorCode, String networkErrorInfo) {
                super.onError(errorCode, networkErrorInfo);
            }

            @Override
            protected void onSuccess(Object data) {

                // The result dialog is built from the locally held config, not from the response
                // object, which is ignored.
                Bundle bundle = new Bundle();
                bundle.putString("capContent", redbagConfig.getCapContent());
                bundle.putString("capTitler", redbagConfig.getCapTitler());
                bundle.putString("amount", redbagConfig.getAmount());

                BaseDialogFragment.showDialog(mActivity, ChatRoomDialog.class, bundle);
                if (callback != null)
                    callback.onRedbagOpened(true);
                dismiss();
            }
        });
    }

    private void onRedPackClick(View view){
        // The packet image's background must be an AnimationDrawable, or the cast throws; the
        // reference is kept so onDismiss can stop it.
        redPackAnimation = (AnimationDrawable) redPackImage.getBackground();
        redPackAnimation.start();
        requestRedbag();
    }

    private void onCloseClick(View view){
        dismiss();
    }

    private final String TAG = "ChatRoomMoney";

    public void setCallback(OnRedbagOpenedListener callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate because a DialogFragment's style has to be applied before its dialog is
        // created.
        setStyle(STYLE_NO_TITLE, R.style.theme_dialog);
    }


    @Override
    public void bindView(View v) {
        imageView = findViewById(R.id.iv_image);
        moneyText = findViewById(R.id.tv_money);
        timeLabelText = findViewById(R.id.tv_time_text);
        redPackImage = findViewById(R.id.red_pack_iv);
        timeText = findViewById(R.id.tv_time);
        contentText = findViewById(R.id.tv_text);
        layoutContainer = findViewById(R.id.ll_layout1);

        // Views are looked up first because initData writes to them.
        initData();
    }


    private void initData() {
        // Without arguments no text is filled, no timer runs and no click listeners are set, so
        // neither the packet nor the close view responds.
        if (getArguments() == null)
            return;
        try {
            redbagConfig = (EnterRoomRedbagConfig) getArguments().getSerializable("enterRoomRedbagConfig");
            // Stored in seconds: a countTime of 5 gives a 5000 ms timer that ticks every second.
            countTimeMillis = getArguments().getLong("countTime");
            moneyText.setText(redbagConfig.getTitler());
            timeLabelText.setText("倒计时");
            contentText.setText(redbagConfig.getContent());
            // Integer division truncates the display, so a tick at 4998 ms left shows "4S".
            countDownTimer = new CountDownTimer(countTimeMillis * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The countdown row is set visible on every tick, so it appears once the timer
                    // is running.
                    layoutContainer.setVisibility(View.VISIBLE);
                    timeText.setText(millisUntilFinished / 1000 + "S");

                }

                @Override
                public void onFinish() {
                    // When time runs out, the packet image is shown and the countdown row is
                    // hidden but still keeps its space.
                    redPackImage.setVisibility(View.VISIBLE);
                    layoutContainer.setVisibility(View.INVISIBLE);
                }
            }.start();
            // Attached after the timer starts and inside the try, so an exception above, such as a
            // missing config, leaves both views without listeners.
            redPackImage.setOnClickListener(this::onRedPackClick);
            imageView.setOnClickListener(this::onCloseClick);
        } catch (Exception e) {

        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.chat_room_time_dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The null check covers a dismissal before the packet was ever tapped; clearing the field
        // drops the drawable reference.
        if (redPackAnimation != null) {
            redPackAnimation.stop();
            redPackAnimation = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Skips the window setup when the activity is going away or the dialog has no window yet.
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        //设置空白处是否消失
        getDialog().setCanceledOnTouchOutside(false);
    }

    /**
     * Receives true after a successful claim; this class never passes false.
     */
    public interface OnRedbagOpenedListener {
        void onRedbagOpened(boolean result);
    }


}
