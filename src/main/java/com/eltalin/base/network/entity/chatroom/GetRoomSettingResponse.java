/*
 * The user's chat room settings: reminders, call, broadcast and gift notices, entering effects and the gift effect threshold.
 */
package com.eltalin.base.network.entity.chatroom;

import java.io.Serializable;

public class GetRoomSettingResponse implements Serializable {
    private int remind;
    private int iscall;
    private int broadcastNotice;
    private int cancelgiftnotice;
    private int enterRoom;
    private int isVip;
    private boolean canHideEnterRoom;
    private int giftEffectShow;
    private int giftEffectConfigNum;
    private boolean showCar;

    public int getRemind() {
        return remind;
    }

    public void setRemind(int remind) {
        this.remind = remind;
    }

    public int getIscall() {
        return iscall;
    }

    public void setIscall(int iscall) {
        this.iscall = iscall;
    }

    public int getBroadcastNotice() {
        return broadcastNotice;
    }

    public void setBroadcastNotice(int broadcastNotice) {
        this.broadcastNotice = broadcastNotice;
    }

    public int getCancelgiftnotice() {
        return cancelgiftnotice;
    }

    public void setCancelgiftnotice(int cancelgiftnotice) {
        this.cancelgiftnotice = cancelgiftnotice;
    }

    public int getEnterRoom() {
        return enterRoom;
    }

    public void setEnterRoom(int enterRoom) {
        this.enterRoom = enterRoom;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public boolean isCanHideEnterRoom() {
        return canHideEnterRoom;
    }

    public void setCanHideEnterRoom(boolean canHideEnterRoom) {
        this.canHideEnterRoom = canHideEnterRoom;
    }

    public int getGiftEffectShow() {
        return giftEffectShow;
    }

    public void setGiftEffectShow(int giftEffectShow) {
        this.giftEffectShow = giftEffectShow;
    }

    public int getGiftEffectConfigNum() {
        return giftEffectConfigNum;
    }

    public void setGiftEffectConfigNum(int giftEffectConfigNum) {
        this.giftEffectConfigNum = giftEffectConfigNum;
    }

    public boolean isShowCar() {
        return showCar;
    }

    public void setShowCar(boolean showCar) {
        this.showCar = showCar;
    }
}
