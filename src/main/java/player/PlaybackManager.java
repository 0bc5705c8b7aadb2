/*
 * Plays one audio track at a time (a profile's voice or music); pause holds it when the user
 * leaves the page, resume goes on.
 */
package player;

import android.media.MediaPlayer;

public class PlaybackManager {
    private static final PlaybackManager instance = new PlaybackManager();
    private MediaPlayer player;
    private boolean paused;
    private boolean prepared;

    public static PlaybackManager getInstance() {
        return instance;
    }

    public synchronized void play(String url) {
        release();
        paused = false;
        prepared = false;
        try {
            player = new MediaPlayer();
            player.setDataSource(url);
            player.setOnPreparedListener(mp -> {
                synchronized (this) {
                    prepared = true;
                    if (!paused) {
                        mp.start();
                    }
                }
            });
            player.prepareAsync();
        } catch (Exception e) {
            release();
        }
    }

    public synchronized void pause() {
        paused = true;
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public synchronized void resume() {
        paused = false;
        if (player != null && prepared && !player.isPlaying()) {
            player.start();
        }
    }

    public synchronized void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
