/*
 * A song of the server's music library (the popular list and its search): id, name, singer, cover and the
 * address of its file.
 */
package com.eltalin.base.network.entity.chatroom;

public class HotSongInfo {
    private int id;
    private String name;
    private String singer;
    private String cover;
    private String url;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSinger() {
        return singer;
    }

    public String getCover() {
        return cover;
    }

    public String getUrl() {
        return url;
    }
}
