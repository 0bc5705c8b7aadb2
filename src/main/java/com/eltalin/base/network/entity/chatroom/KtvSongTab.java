/*
 * A tab of the KTV song library: its title and the song type that its list asks for.
 */
package com.eltalin.base.network.entity.chatroom;

public class KtvSongTab {
    private int type;
    private String title;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }
}
