/*
 * Centered dialog for opening one red packet, identified by the redpack id and room id from its
 * arguments. It registers a countdown listener with QueueManager that shows the remaining time
 * only while this packet is QueueManager's current one, and it removes that listener on dismiss.
 * Tapping the packet sends one grab request at a time. On success it plays the packet animation,
 * waits 1.5 s, opens the receive screen, notifies the listener and dismisses.
 */
package com.eltalin.room.fragment;

import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.GrabRedEnvelope;
import com.eltalin.room.R;
import com.eltalin.room.activity.ChatRoomRedPackReceiveActivity;

import chatroom.QueueManager;

import util.TimeFormatter;

/**
 * 开红包弹窗
 */
public class RedPackOpenDialogFragment extends BaseDialogFragment {

    private ImageView redPackIv;

    private AnimationDrawable animation;

    private String redPackId;
    private String roomId;

    /**
     * Set on tap and cleared in onFinallyEnd, so taps made while a grab request is pending are
     * ignored.
     */
    private boolean isGrabbing;
    private OnGrabSuccessListener listener;
    private TextView countdownTv;
    private QueueManager.CountDownListener countDownListener;

    @Override
    public void bindView(View v) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            redPackId = arguments.getString("key_argument_redpack_id");
            roomId = arguments.getString("key_argument_room_id");
        }
        initViews(v);
    }

    /**
     * Uses the Looper of the thread that creates the fragment; it runs the delayed result step.
     */
    Handler handler = new Handler();

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_dialog_redpack_open;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the dialog title and applies the red-packet style.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_redpack);
    }

    private void initViews(View v) {
        v.findViewById(R.id.close_iv).setOnClickListener((view) -> onCloseClick(view));
        redPackIv = v.findViewById(R.id.red_pack_iv);
        countdownTv = v.findViewById(R.id.tv_countdown_time);
        redPackIv.setOnClickListener((view) -> onRedPackClick(view));
        // QueueManager's countdown may refer to a packet other than this one, so every callback
        // checks that redPackId is still QueueManager's current packet before touching the view.
        countDownListener = new QueueManager.CountDownListener() {

            @Override
            public void onTick(long millisUntilFinished) {
                if (countdownTv != null
                        && TextUtils.equals(redPackId, QueueManager.getInstance().getCurrentRedPackId())) {
                    // For example, millisUntilFinished 65000 becomes 65 seconds for TimeFormatter,
                    // followed by the "starts in" suffix.
                    countdownTv.setText(TimeFormatter.formatSeconds(millisUntilFinished / 1000) + "后开抢");
                    if (countdownTv.getVisibility() == View.GONE) {
                        countdownTv.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFinish() {
                if (countdownTv != null && TextUtils.equals(redPackId, QueueManager.getInstance().getCurrentRedPackId())) {
                    countdownTv.setVisibility(View.GONE);
                }
            }
        };
        // Paired with removeCountDownListener in onDismiss, so ticks stop reaching this dialog
        // once it closes.
        QueueManager.getInstance().addCountDownListener(countDownListener);
    }


    private void onRedPackClick(View view) {
        if (!isGrabbing) {
            isGrabbing = true;
            BizLayer.getInstance().getChatRoomModule().postGrabChatRoomRedBag(redPackId, roomId, new GrabRedPackSubscriber());
        }
    }

    private class GrabRedPackSubscriber extends AresSubscriber<GrabRedEnvelope> {

        private void showGrabResult(GrabRedEnvelope grabResult) {
            ChatRoomRedPackReceiveActivity.start(getActivity(), grabResult);
            if (listener != null) {
                listener.onSuccess(redPackId);
            }
            dismissAllowingStateLoss();
        }

        @Override
        protected void onSuccess(GrabRedEnvelope grabResult) {
            // Reads the packet image's background as an AnimationDrawable and keeps the reference
            // so that onDismiss can stop it.
            animation = (AnimationDrawable) redPackIv.getBackground();
            animation.start();
            // The 1500 ms delay lets the animation play before the result screen opens.
            handler.postDelayed(() -> showGrabResult(grabResult), 1500);
        }

        @Override
        protected void onFinallyEnd() {
            super.onFinallyEnd();
            // Runs after success or failure and re-enables taps on the packet.
            isGrabbing = false;
        }
    }

    public void setListener(OnGrabSuccessListener listener) {
        this.listener = listener;
    }

    public interface OnGrabSuccessListener {
        void onSuccess(String id);
    }

    private void onCloseClick(View view) {
        //关闭
        dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Stops and drops the animation so it does not keep running after the dialog is gone.
        if (animation != null) {
            animation.stop();
            animation = null;
        }
        QueueManager.getInstance().removeCountDownListener(countDownListener);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Outside taps do not close the dialog; it closes through the close button or after a
        // successful grab.
        getDialog().setCanceledOnTouchOutside(false);
    }
}
