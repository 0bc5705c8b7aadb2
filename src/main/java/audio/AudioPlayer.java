/*
 * Plays a voice (an address or a file) on a player of its own, once or looping; the listener hears the playing start
 * and its end. The skill authentication pages play the sample voice with it and stop the player they were given.
 */
package audio;

import android.content.Context;
import android.media.MediaPlayer;

import util.AresLogger;

public class AudioPlayer {
    private static final AudioPlayer instance = new AudioPlayer();

    public interface PlayListener {
        void onPlayStart(MediaPlayer mediaPlayer);

        void onPlayStop(MediaPlayer mediaPlayer);
    }

    public static AudioPlayer getInstance() {
        return instance;
    }

    public MediaPlayer play(Context context, boolean looping, String path, PlayListener listener) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.setLooping(looping);
            player.setOnPreparedListener(mp -> {
                mp.start();
                listener.onPlayStart(mp);
            });
            player.setOnCompletionListener(mp -> {
                listener.onPlayStop(mp);
                mp.release();
            });
            player.prepareAsync();
        } catch (Exception e) {
            AresLogger.e("voice not played", e);
            player.release();
            listener.onPlayStop(player);
        }
        return player;
    }

    public void stop(MediaPlayer player) {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException e) {
                AresLogger.e("voice not playing", e);
            }
            player.release();
        }
    }
}
