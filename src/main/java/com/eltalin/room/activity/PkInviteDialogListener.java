/*
 * Links the PK invitation dialog's buttons to the server. Cancel calls refusePk and submit calls
 * acceptPk, both with the room id and the invitation's vote id. The listener passes itself to each
 * callback, so the callback can reach the activity, the invitation and the dialog it must close.
 */
package com.eltalin.room.activity;

import com.eltalin.base.dialog.DefaultDialogFragment;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.InvitePkBean;

class PkInviteDialogListener implements DefaultDialogFragment.CancelSubmitListener {

    final LiveChatRoomActivity activity;
    final InvitePkBean bean;
    final DefaultDialogFragment dialog;

    PkInviteDialogListener(LiveChatRoomActivity activity, InvitePkBean bean, DefaultDialogFragment dialog) {
        this.activity = activity;
        this.bean = bean;
        this.dialog = dialog;
    }

    @Override
    public void selectCancel() {
        BizLayer.getInstance().getChatRoomModule().refusePk(activity.mChatRoomDetailInfo.getRoomId(), bean.getVoteId(), new RefusePkCallback(this));
    }

    @Override
    public void selectSubmit() {
        //接受pk请求
        BizLayer.getInstance().getChatRoomModule().acceptPk(activity.mChatRoomDetailInfo.getRoomId(), bean.getVoteId(), new AcceptPkCallback(this));
    }
}
