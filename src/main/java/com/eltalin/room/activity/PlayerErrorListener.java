/*
 * Reports a VideoView playback error as a toast showing its what and extra codes.
 */
package com.eltalin.room.activity;

import android.media.MediaPlayer;

import util.ToastUtils;

class PlayerErrorListener implements android.media.MediaPlayer.OnErrorListener {
    final VideoVerifyActivity activity;

    PlayerErrorListener(VideoVerifyActivity videoverifyactivity) {
        this.activity = videoverifyactivity;
    }

    public boolean onError(MediaPlayer mediaplayer, int i, int j) {
        ToastUtils.show((new StringBuilder()).append("what:").append(i).append(",extra:").append(j).toString());
        // Returning false leaves the error marked as unhandled for the player.
        return false;
    }
}
