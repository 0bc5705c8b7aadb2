/*
 * The room's music sheet: which song of the list plays and whether one is playing; release stops
 * it when the user leaves the room or its kind changes. A live room listens for the song that
 * changed (musicState: 0 none, else a song is on) to show it in its music bar. The room's music sheet
 * (ChatRoomSongDialog) hands it the play list and plays, pauses and resumes a song through the RTC
 * engine's audio mixing; a song played to its end is followed by the next one of the play mode (0 the
 * list in order, 1 the same song, 2 one at random).
 */
package roomkit;

import com.eltalin.base.UserSession;
import com.eltalin.base.network.entity.chatroom.Music;

import android.os.Handler;
import android.os.Looper;

import io.agora.rtc2.Constants;
import io.agora.rtc2.IRtcEngineEventHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import wd.MicStateHolder;

public class RoomMusicSheet {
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

    private static final RoomMusicSheet instance = new RoomMusicSheet();

    public static RoomMusicSheet getInstance() {
        return instance;
    }

    public void release() {
        if (playing) {
            MusicPlayer.getInstance().stop();
        }
        playIndex = 0;
        playing = false;
        musicState = 0;
        playingPath = null;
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

    // the room's music sheet: its play list, play mode and the song on
    /** Whether the sheet last paused the song (kept by the sheet). */
    public static boolean paused;
    private final List<Music> playList = new ArrayList<>();
    private int playMode;
    private String playingPath;
    private final Random random = new Random();

    private RoomMusicSheet() {
        Handler main = new Handler(Looper.getMainLooper());
        MicStateHolder.engineWrapper.addHandler(new IRtcEngineEventHandler() {
            @Override
            public void onAudioMixingStateChanged(int state, int reason) {
                if (state == Constants.AUDIO_MIXING_STATE_STOPPED && reason == Constants.AUDIO_MIXING_REASON_ALL_LOOPS_COMPLETED) {
                    main.post(() -> playNext());
                }
            }
        });
    }

    private void playNext() {
        if (!playing || playList.isEmpty()) {
            return;
        }
        int next = playMode == 1 ? playIndex : playMode == 2 ? random.nextInt(playList.size()) : (playIndex + 1) % playList.size();
        Music music = playList.get(next);
        UserSession.setSelectedMusicPath(music.getMusicPath());
        play(music, true);
    }

    public void setPlayList(List<Music> list) {
        playList.clear();
        playList.addAll(list);
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    /**
     * Plays the song into the room; the song that is on pauses or resumes instead (unless restart). Answers 1 when
     * the song is paused (or cannot play: no engine), else 0.
     */
    public int play(Music music, boolean restart) {
        if (MicStateHolder.rtcEngine == null) {
            return 1;
        }
        if (!restart && musicState != 0 && music.getMusicPath().equals(playingPath)) {
            playing = !playing;
            if (playing) {
                MicStateHolder.rtcEngine.resumeAudioMixing();
            } else {
                MicStateHolder.rtcEngine.pauseAudioMixing();
            }
            for (ActionListener listener : listeners) {
                listener.onActionRefresh();
            }
            return playing ? 0 : 1;
        }
        MicStateHolder.rtcEngine.startAudioMixing(music.getMusicPath(), false, 1);
        refreshVolume();
        playingPath = music.getMusicPath();
        playIndex = Math.max(0, playList.indexOf(find(playingPath)));
        playing = true;
        musicState = 1;
        for (ActionListener listener : listeners) {
            listener.onMusicChanged(playIndex, music);
        }
        return 0;
    }

    /** Takes the song off the play list; the song that is on stops. */
    public void removeMusic(int musicId) {
        for (Music music : new ArrayList<>(playList)) {
            if (music.getMusicId() == musicId) {
                int index = playList.indexOf(music);
                playList.remove(music);
                if (index < playIndex) {
                    playIndex--;
                }
                if (music.getMusicPath().equals(playingPath)) {
                    stop();
                }
            }
        }
    }

    private Music find(String path) {
        for (Music music : playList) {
            if (music.getMusicPath().equals(path)) {
                return music;
            }
        }
        return null;
    }
}
