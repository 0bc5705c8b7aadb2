/*
 * The room's music sheet: which song of the list plays and whether one is playing; release stops
 * it when the user leaves the room or its kind changes. A live room listens for the song that
 * changed (musicState: 0 none, else a song is on) to show it in its music bar.
 */
package roomkit;

import com.eltalin.base.UserSession;
import com.eltalin.base.network.entity.chatroom.Music;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import wd.MicStateHolder;

public class ActionSheetDialog {
    public static int playIndex;
    public static boolean playing;
    public static int musicState;

    /** A screen showing the room's music: told of the song now on. */
    public interface ActionListener {
        void onMusicChanged(int index, Music music);

        /** The sheet's state changed (a song stopped): the bar is drawn again. */
        void onActionRefresh();
    }

    private final List<ActionListener> listeners = new CopyOnWriteArrayList<>();

    private static final ActionSheetDialog instance = new ActionSheetDialog();

    public static ActionSheetDialog getInstance() {
        return instance;
    }

    public void release() {
        if (playing) {
            MusicPlayer.getInstance().stop();
        }
        playIndex = 0;
        playing = false;
    }

    public void registerListener(ActionListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ActionListener listener) {
        listeners.remove(listener);
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Stops the song; the music bars hide. */
    public void stop() {
        release();
        musicState = 0;
        for (ActionListener listener : listeners) {
            listener.onActionRefresh();
        }
    }

    /** The song's volume set again from the user's setting. */
    public void refreshVolume() {
        if (MicStateHolder.rtcEngine != null) {
            MicStateHolder.rtcEngine.adjustAudioMixingVolume(UserSession.getMusicVolume());
        }
    }
}
