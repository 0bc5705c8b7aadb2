/*
 * A user's profile, as the call and profile pages keep it: the basic part and whether this user
 * has blocked them, and which calls the user takes.
 */
package com.eltalin.base.network.entity.user;

import java.io.Serializable;

public class PersonalDetail implements Serializable {
    private PersonalDetailBasic basic;
    private boolean black;
    private ChatServiceStatus chatServiceStatus;

    public PersonalDetailBasic getBasic() {
        return basic;
    }

    public void setBasic(PersonalDetailBasic basic) {
        this.basic = basic;
    }

    public boolean isBlack() {
        return black;
    }

    public void setBlack(boolean black) {
        this.black = black;
    }

    public ChatServiceStatus getChatServiceStatus() {
        if (chatServiceStatus == null) {
            chatServiceStatus = new ChatServiceStatus();
        }
        return chatServiceStatus;
    }

    /** Which calls the user takes. */
    public static class ChatServiceStatus implements java.io.Serializable {
        private boolean audioChatOn;
        private boolean videoChatOn;

        public boolean isAudioChatOn() {
            return audioChatOn;
        }

        public void setAudioChatOn(boolean audioChatOn) {
            this.audioChatOn = audioChatOn;
        }

        public boolean isVideoChatOn() {
            return videoChatOn;
        }

        public void setVideoChatOn(boolean videoChatOn) {
            this.videoChatOn = videoChatOn;
        }
    }

    // the VIP part and the relation counts of the personal center.
    private com.eltalin.base.network.entity.VipEntity vip;
    private PersonalDetailRelation relationCount;

    public com.eltalin.base.network.entity.VipEntity getVip() {
        return vip;
    }

    public void setVip(com.eltalin.base.network.entity.VipEntity vip) {
        this.vip = vip;
    }

    public PersonalDetailRelation getRelationCount() {
        return relationCount;
    }

    public void setRelationCount(PersonalDetailRelation relationCount) {
        this.relationCount = relationCount;
    }

    /** The user's own information: the basic part. */
    public PersonalDetailBasic getUserInfo() {
        return getBasic();
    }

    // whether the user passed the real-name check.
    private boolean verified;

    public boolean isVerified() {
        return verified;
    }

    // whether the signed-in user follows this user
    private boolean follow;

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    // the user hides the call buttons of chats
    private boolean hideFlag;

    public boolean isHideFlag() {
        return hideFlag;
    }

    // the profile page's parts (api/user/info/getFullInfoParts): voice card with its likes, risk
    // flag, the room the user is in, dress-up and mount animations, union, real-person check and heart ties.
    private com.eltalin.base.network.entity.VoiceEntity multimedia;
    private com.eltalin.base.network.entity.VoiceEntity newestMultimedia;
    private boolean thumbs;
    private int thumbsUpNum;
    private boolean risk;
    private PersonalDetailChatRoom chatRoom;
    private SpecialEffectsEntity ucAppProp;
    private SpecialEffectsEntity mount;
    private com.eltalin.base.network.entity.SocietyEntity society;
    private boolean loginVerified;
    private HeartRelation cardiacGuard;
    private HeartRelation heartAccompany;

    public com.eltalin.base.network.entity.VoiceEntity getMultimedia() {
        return multimedia;
    }

    public com.eltalin.base.network.entity.VoiceEntity getNewestMultimedia() {
        return newestMultimedia;
    }

    public boolean isThumbs() {
        return thumbs;
    }

    public int getThumbsUpNum() {
        return thumbsUpNum;
    }

    public boolean isRisk() {
        return risk;
    }

    public PersonalDetailChatRoom getChatRoom() {
        return chatRoom;
    }

    public SpecialEffectsEntity getUcAppProp() {
        return ucAppProp;
    }

    public SpecialEffectsEntity getMount() {
        return mount;
    }

    public com.eltalin.base.network.entity.SocietyEntity getSociety() {
        return society;
    }

    public boolean isLoginVerified() {
        return loginVerified;
    }

    public HeartRelation getCardiacGuard() {
        return cardiacGuard;
    }

    public HeartRelation getHeartAccompany() {
        return heartAccompany;
    }

    // the guard dialog's guard of this user
    private PersonalGuard guard;

    public PersonalGuard getGuard() {
        return guard;
    }

    // the profile editor's cover video and its hints, and whether the user is a voice actor (the level page's flag)
    private com.eltalin.base.network.entity.mine.UserInfoVideoShow videoShow;
    private boolean showVideo;
    private String editTips;
    private String videoTips;
    private boolean seiyuu;

    public com.eltalin.base.network.entity.mine.UserInfoVideoShow getVideoShow() {
        return videoShow;
    }

    public void setVideoShow(com.eltalin.base.network.entity.mine.UserInfoVideoShow videoShow) {
        this.videoShow = videoShow;
    }

    public boolean isShowVideo() {
        return showVideo;
    }

    public String getEditTips() {
        return editTips;
    }

    public String getVideoTips() {
        return videoTips;
    }

    public boolean isSeiyuu() {
        return seiyuu;
    }
}
