/*
 * Result handler for the game kick request; it keeps the fragment it is given and ignores success.
 */
package com.eltalin.room.fragment;

import com.eltalin.base.network.AresSubscriber;

class KickSubscriber extends AresSubscriber {
    final ChatRoomGameFragment fragment;

    KickSubscriber(ChatRoomGameFragment chatRoomGameFragment) {
        fragment = chatRoomGameFragment;
    }

    @Override
    protected void onSuccess(Object o) {
    }
}
