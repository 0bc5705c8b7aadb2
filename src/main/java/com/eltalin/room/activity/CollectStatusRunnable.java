/*
 * Applies a room favorite-status event. Type 1 marks the room detail as favorited and hides the
 * collect icon; any other type clears the mark and shows the icon again. This keeps the model and
 * the icon in step.
 */
package com.eltalin.room.activity;

import android.view.View;

import com.eltalin.base.rxbus.chatroom.CollectChatRoomStatusEvent;
import com.eltalin.room.R;

class CollectStatusRunnable implements Runnable {

    final CollectChatRoomStatusEvent event;

    final LiveChatRoomActivity activity;

    CollectStatusRunnable(LiveChatRoomActivity activity, CollectChatRoomStatusEvent event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void run() {
        if (event.type == 1){
            activity.mChatRoomDetailInfo.setFavorited(true);
            LiveChatRoomActivity.getRootView(activity).findViewById(R.id.iv_collect_room).setVisibility(View.GONE);
        } else {
            activity.mChatRoomDetailInfo.setFavorited(false);
            LiveChatRoomActivity.getRootView(activity).findViewById(R.id.iv_collect_room).setVisibility(View.VISIBLE);
        }
    }
}
