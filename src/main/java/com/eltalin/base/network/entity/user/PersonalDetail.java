/*
 * A user's profile, as the call and profile pages keep it.
 */
package com.eltalin.base.network.entity.user;

public class PersonalDetail implements java.io.Serializable {
    private PersonalDetailBasic basic;
    private ChatServiceStatus chatServiceStatus;

    public PersonalDetailBasic getBasic() {
        return basic;
    }

    public void setBasic(PersonalDetailBasic basic) {
        this.basic = basic;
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
