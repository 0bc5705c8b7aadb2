/*
 * A user's invitation video (to a call) with the card shown over it: who (uid 0: none), the video, the call kind and price, and the room the user is in or is recommended.
 */
package com.eltalin.base.network.entity.sayu;

public class InvitationVideoEntity implements java.io.Serializable {
    private int uid;
    private String nickName;
    private String avatar;
    private int age;
    private int gender;
    private String videoUrl;
    private String voiceTariff;
    private String cardTips;
    private int callType;
    private String recommondRoomId;
    private String userInRoomId;

    public int getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getAge() {
        return age;
    }

    public int getGender() {
        return gender;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVoiceTariff() {
        return voiceTariff;
    }

    public String getCardTips() {
        return cardTips;
    }

    public int getCallType() {
        return callType;
    }

    public String getRecommondRoomId() {
        return recommondRoomId;
    }

    public String getUserInRoomId() {
        return userInRoomId;
    }
}
