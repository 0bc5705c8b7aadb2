/*
 * Marks the room activity as foreground through its static setter, then finishes it.
 */
package com.eltalin.room.activity;

class FinishRoomRunnable implements Runnable {
    final GameRoomActivity activity;

    FinishRoomRunnable(GameRoomActivity g) {
        this.activity = g;
    }

    @Override
    public void run() {
        GameRoomActivity.setForeground(activity, true);
        activity.finish();
    }
}
