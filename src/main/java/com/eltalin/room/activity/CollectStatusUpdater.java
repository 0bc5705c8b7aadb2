/*
 * Applies a room-favourite status event to the room detail and to the collect icon in the upper
 * seat view.
 */
package com.eltalin.room.activity;

import android.view.View;

import com.eltalin.base.rxbus.chatroom.CollectChatRoomStatusEvent;
import com.eltalin.room.R;

class CollectStatusUpdater implements Runnable {
    final GameRoomActivity activity;
    final CollectChatRoomStatusEvent event;

    CollectStatusUpdater(GameRoomActivity activity, CollectChatRoomStatusEvent event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void run() {
        // Type 1 means favourited, so the collect icon is hidden. Any other type clears the flag
        // and shows the icon again.
        if (event.type == 1) {
            activity.mChatRoomDetailInfo.setFavorited(true);
            GameRoomActivity.getRootView(activity).findViewById(R.id.iv_collect_room).setVisibility(View.GONE);
        } else {
            activity.mChatRoomDetailInfo.setFavorited(false);
            GameRoomActivity.getRootView(activity).findViewById(R.id.iv_collect_room).setVisibility(View.VISIBLE);
        }
    }
}
