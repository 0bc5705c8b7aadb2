/*
 * Plays one voice file or address at a time; listeners hear a playing start and stop (with the path
 * and the player's tag as the action code).
 */
package voice;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import util.AresLogger;

public class VoiceManager {
    private static final VoiceManager instance = new VoiceManager();
    private final List<PlayListener> listeners = new CopyOnWriteArrayList<>();
    private MediaPlayer player;
    private String playingPath;
    private int playingAction;

    public interface PlayListener {
        void startPlay(String filePath, int currentAction);

        void countDown(String filePath, int currentAction, int countDown);

        void stopPlay(String filePath, int currentAction);
    }

    public static VoiceManager getInstance() {
        return instance;
    }

    public void addListener(PlayListener listener) {
        listeners.add(listener);
    }

    public void removeListener(PlayListener listener) {
        listeners.remove(listener);
    }

    /** Plays path (a file or an address); tag names who plays it (its hash is the action code). */
    public synchronized void play(Context context, String tag, String path) {
        stop();
        try {
            player = new MediaPlayer();
            player.setDataSource(path);
            player.setOnCompletionListener(mp -> stop());
            player.prepare();
            player.start();
            playingPath = path;
            playingAction = tag == null ? 0 : tag.hashCode();
            for (PlayListener listener : listeners) {
                listener.startPlay(path, playingAction);
            }
        } catch (Exception e) {
            AresLogger.e("voice not played", e);
            stop();
        }
    }

    public synchronized void stop() {
        if (player == null) {
            return;
        }
        player.release();
        player = null;
        for (PlayListener listener : listeners) {
            listener.stopPlay(playingPath, playingAction);
        }
        playingPath = null;
    }
}
