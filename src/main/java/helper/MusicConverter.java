/*
 * The music library's songs as room music: each song's id, name, singer, cover and file address, marked as
 * downloaded when the user keeps its file.
 */
package helper;

import com.eltalin.base.network.entity.chatroom.HotSongInfo;
import com.eltalin.base.network.entity.chatroom.Music;
import com.eltalin.room.data.music.db.ChatRoomDBHelper;

import java.util.ArrayList;
import java.util.List;

public class MusicConverter {
    public static List<Music> convert(List<HotSongInfo> songs) {
        List<Music> musics = new ArrayList<>();
        for (HotSongInfo song : songs) {
            Music music = new Music();
            music.setMusicId(song.getId());
            music.setMusicName(song.getName());
            music.setArtist(song.getSinger());
            music.setAlbum(song.getCover());
            music.setMusicPath(song.getUrl());
            music.setDownload(ChatRoomDBHelper.getInstance().getDownloadMusicIdMaps().containsKey(String.valueOf(song.getId())));
            musics.add(music);
        }
        return musics;
    }
}
