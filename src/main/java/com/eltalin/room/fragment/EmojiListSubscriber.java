/*
 * Fills the fragment's emoji adapter with the custom emoji list. The recycler returned by
 * getEmojiRecycler is hidden when the response has no emojis, and shown once the adapter holds
 * the list.
 */
package com.eltalin.room.fragment;

import android.view.View;

import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.entity.message.EmojiResponse;
import com.eltalin.network.response.EmojiHttpResponse;

import java.util.List;

/**
 * 获取自定义表情列表
 */
class EmojiListSubscriber extends AresSubscriber<EmojiHttpResponse<List<EmojiResponse>>> {
    final ChatRoomBtFragment fragment;

    EmojiListSubscriber(ChatRoomBtFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(EmojiHttpResponse<List<EmojiResponse>> data) {
        List<EmojiResponse> list = data.data;
        // A null or empty list only hides the recycler and leaves the adapter's previous contents
        // as they were.
        if (list == null || list.size() == 0) {
            ChatRoomBtFragment.getEmojiRecycler(fragment).setVisibility(View.GONE);
        } else {
            ChatRoomBtFragment.getEmojiAdapter(fragment).setList(list);
            ChatRoomBtFragment.getEmojiRecycler(fragment).setVisibility(View.VISIBLE);
        }
    }
}
