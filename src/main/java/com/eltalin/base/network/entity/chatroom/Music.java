/*
 * A room music track stored for the signed-in user (LitePal record): the track's ids, name, album cover, artist, file path and when and by whom it was saved; locally added tracks have negative ids.
 */
package com.eltalin.base.network.entity.chatroom;

import java.io.Serializable;
import org.litepal.crud.DataSupport;

public class Music extends DataSupport implements Serializable {
    private int musicId;

    public int getMusicId() {
        return musicId;
    }

    public void setMusicId(int musicId) {
        this.musicId = musicId;
    }

    private String songCode;

    public String getSongCode() {
        return songCode;
    }

    public void setSongCode(String songCode) {
        this.songCode = songCode;
    }

    private String musicName;

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    private String artist;

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    private String album;

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    private String musicPath;

    public String getMusicPath() {
        return musicPath;
    }

    public void setMusicPath(String musicPath) {
        this.musicPath = musicPath;
    }

    /** A library song whose file this user has downloaded. */
    private boolean download;

    public boolean isDownload() {
        return download;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }

    private boolean fromLocal;

    public boolean isFromLocal() {
        return fromLocal;
    }

    public void setFromLocal(boolean fromLocal) {
        this.fromLocal = fromLocal;
    }

    private long saveTimeMills;

    public long getSaveTimeMills() {
        return saveTimeMills;
    }

    public void setSaveTimeMills(long saveTimeMills) {
        this.saveTimeMills = saveTimeMills;
    }

    private String saveUserId;

    public String getSaveUserId() {
        return saveUserId;
    }

    public void setSaveUserId(String saveUserId) {
        this.saveUserId = saveUserId;
    }

    // KTV part: who shared a song added from the song library
    private String userName;

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
