/*
 * Plays a short sound of the app's assets (a reward's sound); one at a time, a new one stops the last.
 * An asset that is missing plays nothing.
 */
package sound;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import util.AppContext;
import util.AresLogger;

public class SoundPlayer {
    private static final SoundPlayer instance = new SoundPlayer();
    private MediaPlayer player;

    public static SoundPlayer getInstance() {
        return instance;
    }

    public synchronized void play(String assetName) {
        stop();
        try (AssetFileDescriptor fd = AppContext.getContext().getAssets().openFd(assetName)) {
            player = new MediaPlayer();
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            player.setOnCompletionListener(MediaPlayer::release);
            player.prepare();
            player.start();
        } catch (Exception e) {
            AresLogger.e("sound " + assetName + " not played", e);
            stop();
        }
    }

    public synchronized void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
