/*
 * The KTV room's ordered songs, as the server keeps them: the first one is being sung. refresh loads them for the
 * player's room; every change goes out as ChatRoomSongChangedEvent. setSportSongNum sets how many songs a user
 * may order (SongDownloadManager's limit).
 */
package manager;

import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.SongInfo;
import com.eltalin.base.rxbus.chatroom.ChatRoomSongChangedEvent;

import java.util.ArrayList;
import java.util.List;

import roomkit.KtvSongPlayer;

public class SongQueueManager {
    private static final SongQueueManager instance = new SongQueueManager();
    private List<SongInfo> songList = new ArrayList<>();

    public static SongQueueManager getInstance() {
        return instance;
    }

    public List<SongInfo> getSongList() {
        return songList;
    }

    /** The code of the song being sung, or "" when none is. */
    public String getCurrentSongId() {
        return songList.isEmpty() ? "" : songList.get(0).getSongCode();
    }

    public void setSportSongNum(int num) {
        SongDownloadManager.getInstance().setMaxCount(num);
    }

    public void refresh() {
        BizLayer.getInstance().getChatRoomModule().getSpotSongList(KtvSongPlayer.getInstance().getRoomId(), new AresSubscriber<List<SongInfo>>() {
            @Override
            protected void onSuccess(List<SongInfo> songs) {
                songList = songs == null ? new ArrayList<>() : new ArrayList<>(songs);
                RxBus.getDefault().post(new ChatRoomSongChangedEvent());
            }
        });
    }

    public void removeSong(SongInfo song) {
        songList.remove(song);
        RxBus.getDefault().post(new ChatRoomSongChangedEvent());
    }
}
