/*
 * The room's music list player (music played into the room through the RTC engine's audio
 * mixing), with the listeners of the screen that shows it.
 */
package roomkit;

import java.util.ArrayList;
import java.util.List;

import wd.MicStateHolder;

public class MusicPlayer {
    public interface PlayListener {
        void onPlay(String path);
    }

    public interface StateListener {
        void onStateChanged(boolean playing);
    }

    private static final MusicPlayer instance = new MusicPlayer();
    private final List<String> playlist = new ArrayList<>();
    private PlayListener playListener;
    private StateListener stateListener;

    public static MusicPlayer getInstance() {
        return instance;
    }

    public void stop() {
        if (MicStateHolder.rtcEngine != null) {
            MicStateHolder.rtcEngine.stopAudioMixing();
        }
        if (stateListener != null) {
            stateListener.onStateChanged(false);
        }
    }

    public void clearPlaylist() {
        playlist.clear();
    }

    public void setPlayListener(PlayListener playListener) {
        this.playListener = playListener;
    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }
}
