/*
 * A gift this user sends (in a room or a call).
 */
package com.eltalin.base.network.entity.chatroom;

import java.util.List;

public class SelfSendGiftInfo implements java.io.Serializable {
    private int giftId;
    private String giftName;
    private String giftIcon;
    private int giftNum;
    private double worth;
    private String unit;
    private int type;
    private int typeId;
    private int tabId;
    private int isWareHouse;
    private int wareHouseId;
    private String expired;
    private int ktId;
    private boolean cans;
    private int comboTime;
    private int pathType;
    private String path;
    private String userName;
    /** The uids that receive the gift; a private send has one. */
    private List<String> list;

    public int getGiftId() { return giftId; }
    public void setGiftId(int giftId) { this.giftId = giftId; }
    public String getGiftName() { return giftName; }
    public void setGiftName(String giftName) { this.giftName = giftName; }
    public String getGiftIcon() { return giftIcon; }
    public void setGiftIcon(String giftIcon) { this.giftIcon = giftIcon; }
    public int getGiftNum() { return giftNum; }
    public void setGiftNum(int giftNum) { this.giftNum = giftNum; }
    public double getWorth() { return worth; }
    public void setWorth(double worth) { this.worth = worth; }
    public String getUnit() { return unit; }
    public void setUnit(String unit) { this.unit = unit; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getTypeId() { return typeId; }
    public void setTypeId(int typeId) { this.typeId = typeId; }
    public int getTabId() { return tabId; }
    public void setTabId(int tabId) { this.tabId = tabId; }
    public int getIsWareHouse() { return isWareHouse; }
    public void setIsWareHouse(int isWareHouse) { this.isWareHouse = isWareHouse; }
    public int getWareHouseId() { return wareHouseId; }
    public void setWareHouseId(int wareHouseId) { this.wareHouseId = wareHouseId; }
    public String getExpired() { return expired; }
    public void setExpired(String expired) { this.expired = expired; }
    public int getKtId() { return ktId; }
    public void setKtId(int ktId) { this.ktId = ktId; }
    public boolean isCans() { return cans; }
    public void setCans(boolean cans) { this.cans = cans; }
    public int getComboTime() { return comboTime; }
    public void setComboTime(int comboTime) { this.comboTime = comboTime; }
    public int getPathType() { return pathType; }
    public void setPathType(int pathType) { this.pathType = pathType; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public List<String> getList() { return list; }
    /** The bag's count of the gift when it was sent from the bag. */
    private int count;
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public void setList(List<String> list) { this.list = list; }
}
