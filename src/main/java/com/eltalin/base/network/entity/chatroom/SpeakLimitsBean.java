/*
 * The room's speaking limit changed (room message 12).
 */
package com.eltalin.base.network.entity.chatroom;

import java.io.Serializable;

public class SpeakLimitsBean implements Serializable {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
