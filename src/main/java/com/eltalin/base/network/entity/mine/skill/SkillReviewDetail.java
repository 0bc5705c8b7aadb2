/*
 * The review of a skill application (the voice sample): its status (0 not sent, 1 in review, 2 refused, 3 passed),
 * the voice and its length in seconds, and the reviewer's remarks.
 */
package com.eltalin.base.network.entity.mine.skill;

public class SkillReviewDetail implements java.io.Serializable {
    private Info info;

    public Info getInfo() {
        return info;
    }

    public static class Info implements java.io.Serializable {
        private int status;
        private String voiceUrl;
        private String voiceSeconds;
        private String remarks;

        public int getStatus() {
            return status;
        }

        public String getVoiceUrl() {
            return voiceUrl;
        }

        public String getVoiceSeconds() {
            return voiceSeconds;
        }

        public String getRemarks() {
            return remarks;
        }
    }
}
