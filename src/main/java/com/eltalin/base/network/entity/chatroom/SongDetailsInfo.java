/*
 * A KTV song's details: where its audio (playUrl) and its lyrics (lrcUrl) are downloaded from.
 */
package com.eltalin.base.network.entity.chatroom;

public class SongDetailsInfo {
    private String songCode;
    private String playUrl;
    private String lrcUrl;

    public String getSongCode() {
        return songCode;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getLrcUrl() {
        return lrcUrl;
    }
}
