/*
 * Bottom sheet showing an incoming PK invitation: the sender's name, avatar, gender, age and charm
 * level, plus a reject button that counts down the seconds left. The countdown length comes from
 * InvitePkData.getTimes, and the sheet closes itself when it runs out. Accept and reject only
 * forward to the InvitationActionListener set through setListener; neither dismisses the sheet,
 * and an outside tap does not close it.
 */
package com.eltalin.room.dialog;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eltalin.base.base.dialog.BottomBaseDialogFragment;
import com.eltalin.base.network.entity.chatroom.InvitePkData;
import com.eltalin.base.widget.app.CharmLevelView;
import com.eltalin.base.widget.app.GenderAgeView;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;

public class ReceivedPkInvitationDialog extends BottomBaseDialogFragment {
    private InvitationActionListener listener;
    private Button cancelButton;
    /**
     * Timer started by startCountDown; a new countdown replaces it instead of running alongside
     * it.
     */
    private CountDownTimer countDownTimer;

    /**
     * Cancels any running timer, shows the full count on the button, then ticks once per second.
     * countdown is in seconds, so 15 gives a 15000 ms timer. Each tick shows the whole seconds
     * left, so 14999 ms shows 14. When less than one second remains, the tick closes the sheet
     * instead, and onFinish also closes it.
     */
    private void startCountDown(int countdown) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        cancelButton.setText("拒绝(" + countdown + "秒)");

        countDownTimer = new CountDownTimer(countdown * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (millisUntilFinished < 1000) {
                    dismissAllowingStateLoss();
                    return;
                }
                cancelButton.setText("拒绝(" + (millisUntilFinished / 1000) + "秒)");
            }

            @Override
            public void onFinish() {
                dismissAllowingStateLoss();
            }
        }.start();

    }



    public void setListener(InvitationActionListener listener){
        this.listener = listener;
    }



    /**
     * 确认取消PK回调
     */
    public interface InvitationActionListener {
        /**
         * 接受
         */
        public void onAccept();

        /**
         * 取消
         */
        public void onCancel();
    }

    @Override
    public void bindView(View view) {
        // With no arguments or no invitation data the layout stays unfilled, no timer starts and
        // the buttons get no click handlers.
        if (getArguments() == null) {
            return;
        }
        InvitePkData invitePkData = (InvitePkData) getArguments().getSerializable("invitePkData");
        if (invitePkData == null) {
            return;
        }
        GenderAgeView genderAgeView = view.findViewById(R.id.genderAgeView);
        CharmLevelView charmLevelView = view.findViewById(R.id.charmLevelView);
        RoundImageView riv_avatar = view.findViewById(R.id.riv_avatar);
        Button btnSubmit = view.findViewById(R.id.btn_submit);
        // cancelButton must be assigned before startCountDown, which writes its label right away.
        cancelButton = view.findViewById(R.id.btn_cancel);
        TextView tvName = view.findViewById(R.id.tv_name);
        tvName.setText(invitePkData.getSendNickName());
        startCountDown(invitePkData.getTimes());
        ImageLoader.loadAvatar(mActivity, invitePkData.getSendAvatar(), riv_avatar);
        genderAgeView.setGenderAge(invitePkData.getSendGender(), invitePkData.getSendAge());
        // The second charm argument is 2 when sendGender is 1 and 1 otherwise; both values are
        // passed as is.
        charmLevelView.setLevel(invitePkData.getSendCharmGrade(), invitePkData.getSendGender() == 1 ? 2 : 1);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAccept();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_received_invitation;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onDestroyView() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroyView();
    }
}
