/*
 * One user card of the make-friends lists (home tabs, nearby): profile, call price and type, online
 * status and the room the user is in.
 */
package com.eltalin.base.network.entity.sayu;

import java.io.Serializable;

public class MakeFriendEntity implements Serializable {
    private String uid;
    private String nickName;
    private String avatar;
    private String vipIcon;
    private int gender;
    private int age;
    private String slogan;
    /** The price a minute of a call, as text ("0" is free). */
    private String voiceTariff;
    /** 1 video call, 2 voice call, 3 chat. */
    private int callType;
    /** 0 online, 1 in a voice call, 2 in a video call, 3 in a room, 4 live, -1 offline. */
    private int status;
    private boolean online;
    private String latestTimeDesc;
    private long recommondRoomId;
    private long userInRoomId;
    private String videoShowUrl;

    public String getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getVipIcon() {
        return vipIcon;
    }

    public int getGender() {
        return gender;
    }

    public int getAge() {
        return age;
    }

    public String getSlogan() {
        return slogan;
    }

    public String getVoiceTariff() {
        return voiceTariff;
    }

    public int getCallType() {
        return callType;
    }

    public int getStatus() {
        return status;
    }

    public boolean isOnline() {
        return online;
    }

    public String getLatestTimeDesc() {
        return latestTimeDesc;
    }

    public long getRecommondRoomId() {
        return recommondRoomId;
    }

    public long getUserInRoomId() {
        return userInRoomId;
    }

    public String getVideoShowUrl() {
        return videoShowUrl;
    }
}
