/*
 * A gift sent in a room: the gift, the receivers (uids joined by commas), the count, whether it
 * comes from the bag (and which), the room and the gift tab.
 */
package com.eltalin.base.network.entity.chatroom;

public class SendChatRoomGiftRequest {
    private int giftId;
    private String uidList;
    private int giftNum;
    private int isWareHouse;
    private String roomId;
    private int tabId;
    private int wareHouseId;

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public void setUidList(String uidList) {
        this.uidList = uidList;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public void setIsWareHouse(int isWareHouse) {
        this.isWareHouse = isWareHouse;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setTabId(int tabId) {
        this.tabId = tabId;
    }

    public void setWareHouseId(int wareHouseId) {
        this.wareHouseId = wareHouseId;
    }

    public int getGiftId() {
        return giftId;
    }

    public String getUidList() {
        return uidList;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public int getIsWareHouse() {
        return isWareHouse;
    }

    public String getRoomId() {
        return roomId;
    }

    public int getTabId() {
        return tabId;
    }

    public int getWareHouseId() {
        return wareHouseId;
    }
}
