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

    // mine part: the VIP part and the relation counts of the personal center.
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

    // room part: whether the user passed the real-name check.
    private boolean verified;

    public boolean isVerified() {
        return verified;
    }

    // call part: whether the signed-in user follows this user
    private boolean follow;

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    // message part: the user hides the call buttons of chats
    private boolean hideFlag;

    public boolean isHideFlag() {
        return hideFlag;
    }
}
