/*
 * Acts on a confirmed delete dialog for one conversation: it removes the conversation, deletes its
 * local messages and clears its remote history through the IM SDK, and cancelling does nothing.
 */
package com.eltalin.message.fragment;

import com.eltalin.base.dialog.DefaultDialogFragment;

import io.rong.imkit.IMCenter;
import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imlib.RongIMClient;

class DeleteConfirmListener implements DefaultDialogFragment.CancelSubmitListener {
    final NewNotReplyMessageFragment fragment;
    final BaseUiConversation conversation;

    DeleteConfirmListener(NewNotReplyMessageFragment fragment, BaseUiConversation conversation) {
        this.fragment = fragment;
        this.conversation = conversation;
    }

    @Override
    public void selectCancel() {

    }

    @Override
    public void selectSubmit() {
        // The three requests are sent one after another without waiting for any result.
        IMCenter.getInstance().removeConversation(conversation.mCore.getConversationType(), conversation.mCore.getTargetId(), null);
        IMCenter.getInstance().deleteMessages(conversation.mCore.getConversationType(), conversation.mCore.getTargetId(), null);
        RongIMClient.getInstance().cleanRemoteHistoryMessages(conversation.mCore.getConversationType(), conversation.mCore.getTargetId(), 0L, null);
    }
}
