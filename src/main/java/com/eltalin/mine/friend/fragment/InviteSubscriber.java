/*
 * Handles the family invite reply: on success it shows a toast and finishes the fragment's host
 * activity.
 */
package com.eltalin.mine.friend.fragment;

import com.eltalin.base.network.AresSubscriber;

import util.ToastUtils;

class InviteSubscriber extends AresSubscriber {
    final FriendListFragment fragment;

    InviteSubscriber(FriendListFragment friendListFragment) {
        fragment = friendListFragment;
    }

    @Override
    protected void onSuccess(Object result) {
        ToastUtils.show("邀请成功");
        fragment.mActivity.finish();
    }
}
