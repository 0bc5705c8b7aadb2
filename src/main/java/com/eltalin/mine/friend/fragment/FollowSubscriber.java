/*
 * Marks the row as followed after a successful follow request and redraws it, which hides
 * follow_tv for listType 0 and the default type.
 */
package com.eltalin.mine.friend.fragment;

import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.entity.mine.MineUserList;
import com.eltalin.network.response.HttpResponse;

class FollowSubscriber extends AresSubscriber<HttpResponse> {
    final FriendListFragment fragment;
    final MineUserList item;
    final int position;

    FollowSubscriber(FriendListFragment friendListFragment, MineUserList mineUserList, int itemPosition) {
        fragment = friendListFragment;
        item = mineUserList;
        position = itemPosition;
    }

    @Override
    protected void onSuccess(HttpResponse result) {
        item.setIsFans(1);//关注按钮
        // Writes the same item back at the captured position before notifying.
        fragment.adapter.getData().set(position, item);
        fragment.adapter.notifyItemChanged(position);
    }
}
