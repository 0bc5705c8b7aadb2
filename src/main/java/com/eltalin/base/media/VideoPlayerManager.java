/*
 * Plays a local video file into a surface (MediaPlayer): set up with the file, started once prepared, stopped and
 * released by its screen; prepare and finish are reported to the listener.
 */
package com.eltalin.base.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.IOException;

public class VideoPlayerManager {
    private MediaPlayer player;
    private SurfaceHolder display;
    private IplayVideo listener;
    private boolean prepared;
    private boolean playWhenReady;

    public void setIplayVideo(IplayVideo listener) {
        this.listener = listener;
    }

    public void setDisplay(SurfaceHolder holder) {
        display = holder;
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    public void setupPlayback(Context context, String path, boolean looping) {
        releasePlayer();
        player = new MediaPlayer();
        player.setLooping(looping);
        player.setDisplay(display);
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (listener != null) {
                listener.prepare();
            }
            if (playWhenReady) {
                mp.start();
            }
        });
        player.setOnCompletionListener(mp -> {
            if (listener != null) {
                listener.finish();
            }
        });
        try {
            player.setDataSource(context, Uri.fromFile(new File(path)));
            player.prepareAsync();
        } catch (IOException | IllegalStateException e) {
            releasePlayer();
            if (listener != null) {
                listener.finish();
            }
        }
    }

    public void startPlaying() {
        playWhenReady = true;
        if (player != null && prepared && !player.isPlaying()) {
            player.start();
        }
    }

    public void stopPlaying() {
        playWhenReady = false;
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
            player.seekTo(0);
        }
    }

    public void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    public interface IplayVideo {
        void prepare();

        void finish();
    }
}
