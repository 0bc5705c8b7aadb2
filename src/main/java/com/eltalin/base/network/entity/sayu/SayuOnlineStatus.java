/*
 * The user's online state (api/user/getUserOnlineStatus); voiceStatus 1 means taking calls.
 */
package com.eltalin.base.network.entity.sayu;

public class SayuOnlineStatus {
    private int voiceStatus;

    public int getVoiceStatus() {
        return voiceStatus;
    }
}
