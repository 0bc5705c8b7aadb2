/*
 * Runnable posted by VideoPkResultAnimationListener that removes the finished result overlay from
 * the room layout.
 */
package com.eltalin.room.fragment;

class RemoveResultViewTask implements Runnable {

    final VideoPkResultAnimationListener listener;

    RemoveResultViewTask(VideoPkResultAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.chatRoomLayout.removeView(listener.resultView);
    }
}
