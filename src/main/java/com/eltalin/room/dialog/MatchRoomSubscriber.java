/*
 * Completes a match retried after certification. It posts join events 0 and 1, enters the returned
 * room through RoomPageNavigator.joinRoom, and dismisses the dialog it was given. Errors fall to the
 * base subscriber.
 */
package com.eltalin.room.dialog;

import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.entity.chatroom.ChatRoomDetailInfo;
import com.eltalin.base.rxbus.chatroom.ChatRoomJoinEvent;

import navigation.RoomPageNavigator;

class MatchRoomSubscriber extends AresSubscriber<ChatRoomDetailInfo> {
    final SelectGameTypeDialog dialog;

    MatchRoomSubscriber(SelectGameTypeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected void onSuccess(ChatRoomDetailInfo chatRoomDetailInfo) {
        RxBus.getDefault().post(new ChatRoomJoinEvent(0));
        RxBus.getDefault().post(new ChatRoomJoinEvent(1));
        RoomPageNavigator.joinRoom(chatRoomDetailInfo);
        dialog.dismiss();
    }


}
