/*
 * Plays one sound of the app's assets at a time (the match pages' waiting tone), once or looping.
 */
package audio;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

import util.AppContext;

public class MusicPlayer {
    private static final MusicPlayer instance = new MusicPlayer();
    private MediaPlayer player;

    public static MusicPlayer getInstance() {
        return instance;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /** Plays the asset file; a sound that is not among the assets plays nothing. */
    public void play(String assetName, boolean loop) {
        stop();
        try (AssetFileDescriptor fd = AppContext.getContext().getAssets().openFd(assetName)) {
            player = new MediaPlayer();
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            player.setLooping(loop);
            player.prepare();
            player.start();
        } catch (IOException | RuntimeException e) {
            stop();
        }
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
