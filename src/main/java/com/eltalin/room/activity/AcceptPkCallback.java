/*
 * Runs when the server accepts a PK invitation. It dismisses every dialog the activity has queued,
 * then records the opponent uid and vote id from the invitation. It sets the countdown from the
 * response's total time, shows the opponent's avatar and nickname, starts the progress view and
 * countdown timer, and posts a notice for the inviting room. onFinallyEnd closes the invitation
 * dialog after the base handling.
 */
package com.eltalin.room.activity;

import com.eltalin.base.dialog.DefaultDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.entity.chatroom.AcceptPkResponse;
import com.eltalin.imageloader.ImageLoader;

class AcceptPkCallback extends AresSubscriber<AcceptPkResponse> {

    final PkInviteDialogListener dialogListener;

    AcceptPkCallback(PkInviteDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    protected void onSuccess(AcceptPkResponse responseData) {
        // Each entry is cast to DefaultDialogFragment; null entries and dialogs that are not
        // showing are skipped.
        for (int i = 0; i < LiveChatRoomActivity.getDialogList(dialogListener.activity).size(); i++) {
            DefaultDialogFragment dialogFragment = (DefaultDialogFragment) LiveChatRoomActivity.getDialogList(dialogListener.activity).get(i);
            if (dialogFragment != null && dialogFragment.isShowing()) {
                dialogFragment.dismiss();
            }
        }
        // The list is cleared after the loop, so it is not changed while being walked.
        LiveChatRoomActivity.getDialogList(dialogListener.activity).clear();

        LiveChatRoomActivity.setPkOpponentUid(dialogListener.activity, dialogListener.bean.getInviteUid());
        LiveChatRoomActivity.setPkStatus(dialogListener.activity, dialogListener.bean.getVoteId());

        // Total time is in seconds and is multiplied in int to milliseconds: 300 gives 300000.
        LiveChatRoomActivity.setPkCountdownMillis(dialogListener.activity, responseData.getPkTotalTime() * 1000);
        ImageLoader.loadImage(dialogListener.activity.mActivity, responseData.getInviteUserInfo().getAvatar(), LiveChatRoomActivity.getHostAvatar(dialogListener.activity));
        LiveChatRoomActivity.getSubtitleText(dialogListener.activity).setText(responseData.getInviteUserInfo().getNickName());
        LiveChatRoomActivity.getPkProgressView(dialogListener.activity).resetProgress();
        // The countdown length is set above, before the timer starts.
        dialogListener.activity.startCountdownTimer();
        LiveChatRoomActivity.callStartChannelRelay(dialogListener.activity, dialogListener.bean.getInviteRoomId());
    }

    @Override
    protected void onFinallyEnd() {
        super.onFinallyEnd();
        dialogListener.dialog.dismiss();
    }
}
