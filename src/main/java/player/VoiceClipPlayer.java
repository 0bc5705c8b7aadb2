/*
 * The app's one voice-clip player: play
 * starts a clip under an id (stopping the one before), stop ends it, and the playing id tells a voice
 * view whether its own clip is the one playing. A VoiceEvent of type 1 on the RxBus says that a clip ended.
 */
package player;

import android.content.Context;
import android.media.MediaPlayer;

import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.rxbus.voice.VoiceEvent;

public class VoiceClipPlayer {
    private static final VoiceClipPlayer instance = new VoiceClipPlayer();
    private MediaPlayer player;
    private String playingId = "";

    public static VoiceClipPlayer getInstance() {
        return instance;
    }

    public synchronized void play(Context context, String playId, String url) {
        stop();
        playingId = playId == null ? "" : playId;
        try {
            player = new MediaPlayer();
            player.setDataSource(url);
            player.setOnCompletionListener(mp -> stop());
            player.setOnPreparedListener(mp -> {
                mp.start();
                RxBus.getDefault().post(new VoiceEvent(0, playingId, mp.getDuration() / 1000));
            });
            player.prepareAsync();
        } catch (Exception e) {
            stop();
        }
    }

    public synchronized void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
        if (!playingId.isEmpty()) {
            String id = playingId;
            playingId = "";
            RxBus.getDefault().post(new VoiceEvent(1, id));
        }
    }

    public synchronized boolean isPlaying() {
        return player != null;
    }

    public String getPlayingId() {
        return playingId;
    }
}
