/*
 * Applies a favorite-status event: type 1 marks the room favorited and any other type unfavorited,
 * first in the room info and then in the fragment's favorite display.
 */
package com.eltalin.room.fragment;

import com.eltalin.base.rxbus.chatroom.CollectChatRoomStatusEvent;

/**
 * 收藏房间状态更新
 */
class FavoriteStatusTask implements Runnable {
    final CollectChatRoomStatusEvent event;
    final ChatRoomBtFragment fragment;

    FavoriteStatusTask(ChatRoomBtFragment fragment, CollectChatRoomStatusEvent event) {
        this.fragment = fragment;
        this.event = event;
    }

    @Override
    public void run() {
        fragment.roomInfo.setFavorited(event.type == 1);
        ChatRoomBtFragment.applyFavoriteState(fragment, event.type == 1);
    }
}
