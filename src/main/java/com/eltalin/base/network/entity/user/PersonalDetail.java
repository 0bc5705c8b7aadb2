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
    }

    // room part: whether the user passed the real-name check.
    private boolean verified;

    public boolean isVerified() {
        return verified;
    }
}
