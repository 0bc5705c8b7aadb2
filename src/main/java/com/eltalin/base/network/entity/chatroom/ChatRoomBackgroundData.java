/*
 * One of a room's backgrounds: image id and address, whether it is the room's current one, whether it may be
 * deleted (an own upload) and needs VIP, its review status (2 shows the status mark), and the chooser's delete mode.
 */
package com.eltalin.base.network.entity.chatroom;

public class ChatRoomBackgroundData {
    private int imgId;
    private String imgPath;
    private boolean currentSet;
    private boolean canDel;
    private int isNeedVip;
    private int status;
    private transient boolean delStatus;

    public int getImgId() {
        return imgId;
    }

    public String getImgPath() {
        return imgPath;
    }

    public boolean isCurrentSet() {
        return currentSet;
    }

    public void setCurrentSet(boolean currentSet) {
        this.currentSet = currentSet;
    }

    public boolean isCanDel() {
        return canDel;
    }

    public int getIsNeedVip() {
        return isNeedVip;
    }

    public int getStatus() {
        return status;
    }

    public boolean isDelStatus() {
        return delStatus;
    }

    public void setDelStatus(boolean delStatus) {
        this.delStatus = delStatus;
    }
}
