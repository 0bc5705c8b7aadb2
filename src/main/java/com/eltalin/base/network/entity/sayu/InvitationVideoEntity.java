/*
 * A user's video card offered for a video call (api/user/info/videoShow/get): who (uid 0: none),
 * the video or avatar, gender and age, the call price per minute and the card's hint.
 */
package com.eltalin.base.network.entity.sayu;

import java.io.Serializable;

public class InvitationVideoEntity implements Serializable {
    private int uid;
    private String nickName;
    private String avatar;
    private String videoUrl;
    private int gender;
    private int age;
    private String voiceTariff;
    private String cardTips;

    public int getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getGender() {
        return gender;
    }

    public int getAge() {
        return age;
    }

    public String getVoiceTariff() {
        return voiceTariff;
    }

    public String getCardTips() {
        return cardTips;
    }
}
