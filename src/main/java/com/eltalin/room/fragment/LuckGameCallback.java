/*
 * Handles the luck-game response by hiding the entry for an empty list, which leaves
 * moreActivities unchanged. A non-empty list is copied into a new ArrayList, which onClick puts
 * into a Bundle as a Serializable, and the entry is shown. Null checks on luckGameLayout guard the
 * case where the view was never bound.
 */
package com.eltalin.room.fragment;

import android.view.View;

import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.entity.chatroom.ChatRoomActivityResponse;

import java.util.ArrayList;

class LuckGameCallback extends AresSubscriber<ChatRoomActivityResponse> {

    final RoomPersonalDialogFragment fragment;

    LuckGameCallback(RoomPersonalDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(ChatRoomActivityResponse response) {
        if (response.getMoreActivityList().isEmpty()) {
            if (fragment.luckGameLayout != null) {
                fragment.luckGameLayout.setVisibility(View.GONE);
            }
        } else {
            fragment.moreActivities = new ArrayList<>(response.getMoreActivityList());
            if (fragment.luckGameLayout != null) {
                fragment.luckGameLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
