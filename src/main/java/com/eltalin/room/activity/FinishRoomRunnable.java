/*
 * Sets the room activity's shouldExit flag through its static setter, then finishes it.
 */
package com.eltalin.room.activity;

class FinishRoomRunnable implements Runnable {
    final GameRoomActivity activity;

    FinishRoomRunnable(GameRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        GameRoomActivity.setShouldExit(activity, true);
        activity.finish();
    }
}
