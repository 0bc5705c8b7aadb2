/*
 * Handles the delete-confirmation dialog: cancel does nothing, and submit removes the
 * conversation, deletes its local messages and clears its remote history. All three calls pass
 * null callbacks and run without waiting for each other, so their results are never observed.
 */
package com.eltalin.message;

import com.eltalin.base.dialog.DefaultDialogFragment;

import io.rong.imkit.IMCenter;
import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imlib.RongIMClient;

class DeleteConfirmListener implements DefaultDialogFragment.CancelSubmitListener {
    final MeetFragment fragment;
    final BaseUiConversation conversation;

    DeleteConfirmListener(MeetFragment fragment, BaseUiConversation uiConversation) {
        this.fragment = fragment;
        conversation = uiConversation;
    }


    @Override
    public void selectCancel() {

    }

    @Override
    public void selectSubmit() {
        IMCenter.getInstance().removeConversation(
                conversation.mCore.getConversationType(),
                conversation.mCore.getTargetId(),
                null
        );
        IMCenter.getInstance().deleteMessages(
                conversation.mCore.getConversationType(),
                conversation.mCore.getTargetId(),
                null
        );
        RongIMClient.getInstance().cleanRemoteHistoryMessages(
                conversation.mCore.getConversationType(),
                conversation.mCore.getTargetId(),
                0,
                null
        );
    }
}
