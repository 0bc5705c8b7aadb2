/*
 * Completes a room creation retried after certification. It posts join events 0 and 1, opens the
 * new room through RoomPageNavigator.openRoom with true, and dismisses the owning dialog. Errors use
 * the base subscriber's handling.
 */
package com.eltalin.room.dialog;

import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.entity.chatroom.ChatRoomDetailInfo;
import com.eltalin.base.rxbus.chatroom.ChatRoomJoinEvent;

import navigation.RoomPageNavigator;

class CreateRoomSubscriber extends AresSubscriber<ChatRoomDetailInfo> {
    final SelectGameTypeDialog dialog;

    CreateRoomSubscriber(SelectGameTypeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected void onSuccess(ChatRoomDetailInfo chatRoomDetailInfo) {
        RxBus.getDefault().post(new ChatRoomJoinEvent(0));
        RxBus.getDefault().post(new ChatRoomJoinEvent(1));
        RoomPageNavigator.openRoom(chatRoomDetailInfo, true);
        dialog.dismiss();
    }

}
