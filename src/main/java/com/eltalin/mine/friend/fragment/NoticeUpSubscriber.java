/*
 * Applies a confirmed reminder toggle to the row. On success it flips the item's noticeUp from the
 * value captured at request time and redraws that position.
 */
package com.eltalin.mine.friend.fragment;

import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.entity.mine.MineUserList;

class NoticeUpSubscriber extends AresSubscriber<String> {
    final FriendListFragment fragment;
    final MineUserList item;
    final int isNoticeUp;
    final int position;

    NoticeUpSubscriber(FriendListFragment friendListFragment, MineUserList mineUserList, int noticeUp, int itemPosition) {
        fragment = friendListFragment;
        item = mineUserList;
        isNoticeUp = noticeUp;
        position = itemPosition;
    }

    @Override
    protected void onSuccess(String result) {
        // Flips the captured value rather than the current one, so 0 becomes 1.
        item.setNoticeUp(isNoticeUp == 1 ? 0 : 1);//上线提醒状态
        fragment.adapter.notifyItemChanged(position);
    }
}
