/*
 * The KTV room's song player (the song sung into the room). It follows the room's ordered songs (SongQueueManager,
 * on ChatRoomSongChangedEvent): when the first song changes, the listener hears of it and the song's lyrics are
 * downloaded (its details' lrcUrl) and handed on as a file; when the song is the user's own, its downloaded audio
 * plays through the RTC engine's audio mixing, StartSongTipDialog tells the user it is their turn, and the mixing
 * position goes to the listener a few times a second. release stops it when the room is no KTV room any more.
 */
package roomkit;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.SongDetailsInfo;
import com.eltalin.base.network.entity.chatroom.SongInfo;
import com.eltalin.base.rxbus.chatroom.ChatRoomSongChangedEvent;
import com.eltalin.room.dialog.StartSongTipDialog;

import java.io.File;
import java.util.List;

import cache.CacheManager;
import manager.SongDownloadManager;
import manager.SongQueueManager;
import rx.Subscription;
import util.ActivityStack;
import wd.MicStateHolder;

public class KtvSongPlayer {
    private static final KtvSongPlayer instance = new KtvSongPlayer();
    private static final long TICK_MS = 200;

    public enum PlayState { Idle, Started, Paused }

    public interface PlayerListener {
        void onMusicPositionChanged(long position);

        void onLrcFileReady(String lrcFilePath);

        void onSongChanged(SongInfo songInfo);

        void onPlayTimeChanged(long position);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private PlayerListener listener;
    private Subscription songChanges;
    private PlayState playState = PlayState.Idle;
    private String roomId;
    private String currentSongCode;
    /** Seconds the user has to confirm their turn. */
    private int waitTime;

    public static KtvSongPlayer getInstance() {
        return instance;
    }

    public void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public void startListening() {
        if (songChanges == null) {
            songChanges = RxBus.getDefault().observerRxBus(ChatRoomSongChangedEvent.class, e -> onSongsChanged());
        }
    }

    /** Starts with no song; the room's songs (refreshed next) pick the first one. */
    public void initPlayer() {
        stopSong();
        currentSongCode = null;
    }

    public PlayState getPlayState() {
        return playState;
    }

    public void pause() {
        MicStateHolder.rtcEngine.pauseAudioMixing();
        playState = PlayState.Paused;
    }

    public void resume() {
        MicStateHolder.rtcEngine.resumeAudioMixing();
        playState = PlayState.Started;
    }

    public void release() {
        gk.MusicManager.getInstance().stop();
        stopSong();
        if (songChanges != null) {
            songChanges.unsubscribe();
            songChanges = null;
        }
        listener = null;
        currentSongCode = null;
    }

    private void onSongsChanged() {
        List<SongInfo> songs = SongQueueManager.getInstance().getSongList();
        SongInfo first = songs.isEmpty() ? null : songs.get(0);
        String code = first == null ? null : first.getSongCode();
        if (TextUtils.equals(code, currentSongCode)) {
            return;
        }
        stopSong();
        currentSongCode = code;
        if (listener != null) {
            listener.onSongChanged(first);
        }
        if (first != null) {
            loadLyrics(first.getSongCode());
            if (TextUtils.equals(first.getUserId(), UserSession.getUserId())) {
                startSong(first);
            }
        }
    }

    private void loadLyrics(String songCode) {
        BizLayer.getInstance().getChatRoomModule().getSongDetails(songCode, new AresSubscriber<SongDetailsInfo>() {
            @Override
            protected void onSuccess(SongDetailsInfo details) {
                String dir = CacheManager.ktvSongDir + File.separator + "lrc";
                SongDownloadManager.getInstance().download(details.getLrcUrl(), dir, true, new SongDownloadManager.ActionListener() {
                    @Override
                    public void onSuccess(String path) {
                        if (listener != null && TextUtils.equals(songCode, currentSongCode)) {
                            listener.onLrcFileReady(path);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                    }
                });
            }
        });
    }

    private void startSong(SongInfo song) {
        MicStateHolder.rtcEngine.startAudioMixing(SongDownloadManager.getInstance().getSongPath(song.getSongCode()), false, 1);
        playState = PlayState.Started;
        main.postDelayed(tick, TICK_MS);
        FragmentActivity top = ActivityStack.getInstance().getTopActivity();
        if (top != null) {
            Bundle args = new Bundle();
            args.putInt("time", waitTime);
            args.putString("avatarUrl", song.getUserIcon());
            BaseDialogFragment.showDialog(top, StartSongTipDialog.class, args);
        }
    }

    private void stopSong() {
        main.removeCallbacks(tick);
        if (playState != PlayState.Idle) {
            MicStateHolder.rtcEngine.stopAudioMixing();
            playState = PlayState.Idle;
        }
    }

    private void tick() {
        if (playState == PlayState.Started && listener != null) {
            long position = MicStateHolder.rtcEngine.getAudioMixingCurrentPosition();
            listener.onMusicPositionChanged(position);
            listener.onPlayTimeChanged(position);
        }
        if (playState != PlayState.Idle) {
            main.postDelayed(tick, TICK_MS);
        }
    }
}
