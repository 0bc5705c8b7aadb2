/*
 * One receiver the room's gift panel may send to: a seat's user (its index and the seat's effect) or a single member,
 * chosen (isSelected 1) or not.
 */
package com.eltalin.base.network.entity.chatroom;

import java.io.Serializable;

public class SendGiftPerson implements Serializable {
    private String avatar;
    private String userName;
    private String uid;
    private int seatIndex;
    private int isSelected;
    private int isInSeat;
    private String seatEffectUrl;

    public SendGiftPerson() {
    }

    /** A user picked to receive a gift (the orderer of a KTV song). */
    public SendGiftPerson(String uid, String userName, String avatar, int isSelected, int seatIndex) {
        this.uid = uid;
        this.userName = userName;
        this.avatar = avatar;
        this.isSelected = isSelected;
        this.seatIndex = seatIndex;
    }

    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public int getSeatIndex() { return seatIndex; }
    public void setSeatIndex(int seatIndex) { this.seatIndex = seatIndex; }
    public int getIsSelected() { return isSelected; }
    public void setIsSelected(int isSelected) { this.isSelected = isSelected; }
    public int getIsInSeat() { return isInSeat; }
    public void setIsInSeat(int isInSeat) { this.isInSeat = isInSeat; }
    public String getSeatEffectUrl() { return seatEffectUrl; }
    public SendGiftPerson setSeatEffectUrl(String seatEffectUrl) { this.seatEffectUrl = seatEffectUrl; return this; }
}
