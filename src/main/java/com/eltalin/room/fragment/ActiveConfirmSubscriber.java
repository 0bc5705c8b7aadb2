/*
 * Callback for the active-seat confirmation sent by confirmActive; it keeps the fragment reference
 * but does nothing with a successful result.
 */
package com.eltalin.room.fragment;

import com.eltalin.base.network.AresSubscriber;

/**
 * 活跃确认请求的订阅者，成功后不做处理
 */
 class ActiveConfirmSubscriber extends AresSubscriber {
     final ChatRoomBaseFragment fragment;

    ActiveConfirmSubscriber(final ChatRoomBaseFragment chatRoomBaseFragment) {
        fragment = chatRoomBaseFragment;
    }

    @Override
    protected void onSuccess(Object result) {
    }
}
