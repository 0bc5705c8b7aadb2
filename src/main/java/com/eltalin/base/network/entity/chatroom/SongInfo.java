/*
 * A KTV song of the song library or of a room's ordered queue: its code, name, singer and cover; in the queue
 * also who ordered it (id, name, avatar).
 */
package com.eltalin.base.network.entity.chatroom;

import java.io.Serializable;

public class SongInfo implements Serializable {
    private String songCode;
    private String name;
    private String singer;
    private String poster;
    private String userId;
    private String userName;
    private String userIcon;

    public String getSongCode() {
        return songCode;
    }

    public String getName() {
        return name;
    }

    public String getSinger() {
        return singer;
    }

    public String getPoster() {
        return poster;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }
}
