/*
 * Receives the chat-room share report; success needs no action.
 */
package com.eltalin.mine.friend.fragment;

import com.eltalin.base.network.AresSubscriber;
import com.eltalin.network.response.HttpResponse;

class ShareSubscriber extends AresSubscriber<HttpResponse> {
    final FriendListFragment fragment;

    ShareSubscriber(FriendListFragment friendListFragment) {
        fragment = friendListFragment;
    }

    @Override
    protected void onSuccess(HttpResponse result) {
    }

    /**
     * Returning false turns off the error toast for this request.
     */
    @Override
    public boolean onErrorToast() {
        return false;
    }
}
