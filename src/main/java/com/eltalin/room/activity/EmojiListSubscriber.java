/*
 * Handles the emoji list response: a non-empty list fills the emoji adapter and shows the emoji grid,
 * while a null or empty list hides the grid.
 */
package com.eltalin.room.activity;

import android.view.View;

import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.entity.message.EmojiResponse;
import com.eltalin.network.response.EmojiHttpResponse;

import java.util.List;

class EmojiListSubscriber extends AresSubscriber<EmojiHttpResponse<List<EmojiResponse>>> {
    final GameRoomActivity activity;

    EmojiListSubscriber(GameRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(EmojiHttpResponse<List<EmojiResponse>> emojiHttpResponse) {
        List<EmojiResponse> list = emojiHttpResponse.data;
        if (list != null && list.size() != 0) {
            GameRoomActivity.accessEmojiAdapter(activity).setList(list);
            GameRoomActivity.getEmojiRecycler(activity).setVisibility(View.VISIBLE);
        } else {
            GameRoomActivity.getEmojiRecycler(activity).setVisibility(View.GONE);
        }
    }
}
