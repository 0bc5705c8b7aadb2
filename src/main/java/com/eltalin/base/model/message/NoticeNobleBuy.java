/*
 * A site-wide notice (a noble or medal bought): its text with the buyer's nickname and the title to
 * highlight, an SVGA picture, how long it floats (s), the special-effect look, and where a tap goes
 * (the buyer's profile, else the room and its type).
 */
package com.eltalin.base.model.message;

import java.io.Serializable;

public class NoticeNobleBuy implements Serializable {
    private String content;
    private String nickname;
    private String title;
    private String dynamic_image;
    private int floatingTime;
    private boolean specialEffect;
    private String uid;
    private String roomId;
    private int room_type;

    public String getContent() {
        return content;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTitle() {
        return title;
    }

    public String getDynamic_image() {
        return dynamic_image;
    }

    public int getFloatingTime() {
        return floatingTime;
    }

    public boolean isSpecialEffect() {
        return specialEffect;
    }

    public String getUid() {
        return uid;
    }

    public String getRoomId() {
        return roomId;
    }

    public int getRoom_type() {
        return room_type;
    }
}
