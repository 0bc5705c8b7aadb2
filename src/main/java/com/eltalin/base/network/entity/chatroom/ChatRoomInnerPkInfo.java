/*
 * A room's inner PK (the red seats 1-4 against the blue seats 5-8): its state (0 waiting, 1
 * running), its background and each side's score.
 */
package com.eltalin.base.network.entity.chatroom;

import java.io.Serializable;

public class ChatRoomInnerPkInfo implements Serializable {
    private int pkStatus;
    private String backgroundImage;
    private PkInfo redInfo;
    private PkInfo blueInfo;

    public int getPkStatus() {
        return pkStatus;
    }

    public void setPkStatus(int pkStatus) {
        this.pkStatus = pkStatus;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public PkInfo getRedInfo() {
        return redInfo;
    }

    public void setRedInfo(PkInfo redInfo) {
        this.redInfo = redInfo;
    }

    public PkInfo getBlueInfo() {
        return blueInfo;
    }

    public void setBlueInfo(PkInfo blueInfo) {
        this.blueInfo = blueInfo;
    }

    /** One side's score (the gifts' worth sent to its seats). */
    public static class PkInfo implements Serializable {
        private long pkNum;

        public long getPkNum() {
            return pkNum;
        }
    }
}
