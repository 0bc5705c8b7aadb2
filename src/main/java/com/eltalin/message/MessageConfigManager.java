/*
 * The open chat's settings that the message list reads: whose chat it is and how many voice messages may still be heard.
 */
package com.eltalin.message;

public class MessageConfigManager {
    private static final MessageConfigManager INSTANCE = new MessageConfigManager();
    private String targetId;
    private int canHearVoiceTimes;

    public static MessageConfigManager getInstance() {
        return INSTANCE;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public int getCanHearVoiceTimes() {
        return canHearVoiceTimes;
    }

    public void setCanHearVoiceTimes(int canHearVoiceTimes) {
        this.canHearVoiceTimes = canHearVoiceTimes;
    }
}
