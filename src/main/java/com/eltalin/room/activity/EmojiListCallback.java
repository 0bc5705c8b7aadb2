/*
 * Fills the emoji row from the response. A null or empty list hides the recycler view; otherwise
 * the emoji adapter gets the list and the view is shown.
 */
package com.eltalin.room.activity;

import android.view.View;

import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.entity.message.EmojiResponse;
import com.eltalin.network.response.EmojiHttpResponse;

import java.util.List;

class EmojiListCallback extends AresSubscriber<EmojiHttpResponse<List<EmojiResponse>>> {
  final LiveChatRoomActivity activity;

  EmojiListCallback(LiveChatRoomActivity activity) {
    this.activity = activity;
  }

  @Override
  protected void onSuccess(EmojiHttpResponse<List<EmojiResponse>> data) {
    List<EmojiResponse> emojiResponseList = data.data;
    if (emojiResponseList == null || emojiResponseList.size() == 0){
      LiveChatRoomActivity.getGiftRecyclerView(activity).setVisibility(View.GONE);
    } else {
      LiveChatRoomActivity.getEmojiAdapter(activity).setList(emojiResponseList);
      LiveChatRoomActivity.getGiftRecyclerView(activity).setVisibility(View.VISIBLE);
    }
  }
}
