/*
 * Server data: a sayu entry to reply to, with its author and the quick greetings offered.
 */
package com.eltalin.base.network.entity.sayu;

import java.io.Serializable;
import java.util.List;

public class SayuReplyEntity implements Serializable {
    private SayuReplyContent content;

    public SayuReplyContent getContent() {
        return content;
    }

    public static class SayuReplyContent implements Serializable {
        private long sayuUid;
        private String avatar;
        private String nickName;
        private int age;
        private String bio;
        private String voiceURL;
        private int voiceSeconds;
        private List<String> quickGreetWords;

        public long getSayuUid() {
            return sayuUid;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickName() {
            return nickName;
        }

        public int getAge() {
            return age;
        }

        public String getBio() {
            return bio;
        }

        public String getVoiceURL() {
            return voiceURL;
        }

        public int getVoiceSeconds() {
            return voiceSeconds;
        }

        public List<String> getQuickGreetWords() {
            return quickGreetWords;
        }
    }
}
