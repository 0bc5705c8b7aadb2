/*
 * A gift of the gift panel or the warehouse (packet): its id and the count this user holds, and the
 * panel's gift fields (id, name, icon, worth, num, effect path, combo time, expire time).
 */
package com.eltalin.base.network.entity.gift;

import java.io.Serializable;
import java.util.List;

public class Gift implements Serializable {
    private int gift;
    private int counts;

    public int getGift() {
        return gift;
    }

    public int getCounts() {
        return counts;
    }

    private int id;
    private String name;
    private String icon;
    private double worth;
    private int num;
    private String path;
    private int pathType;
    private int comboTime;
    private String expireTime;
    private String unit;
    private int bigType;
    private int tabId;
    private boolean sendSelf;
    private int specialEffectsStartsNumber;
    private boolean existBanner;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public double getWorth() {
        return worth;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getPath() {
        return path;
    }

    public int getPathType() {
        return pathType;
    }

    public int getComboTime() {
        return comboTime;
    }

    public void setComboTime(int comboTime) {
        this.comboTime = comboTime;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getUnit() {
        return unit;
    }

    public int getBigType() {
        return bigType;
    }

    public void setBigType(int bigType) {
        this.bigType = bigType;
    }

    public int getTabId() {
        return tabId;
    }

    public void setTabId(int tabId) {
        this.tabId = tabId;
    }

    public boolean isSendSelf() {
        return sendSelf;
    }

    public void setSendSelf(boolean sendSelf) {
        this.sendSelf = sendSelf;
    }

    public int getSpecialEffectsStartsNumber() {
        return specialEffectsStartsNumber;
    }

    public boolean isExistBanner() {
        return existBanner;
    }

    // gift grid: corner labels, the price unit (0 U-coin, 2 diamond) and the shown price, canned
    // gifts and their tips, the lock value the user must reach, the room a locked gift belongs to,
    // and whether the cell is the chosen one.
    private List<GiftLabel> angleMark;
    private int worthUnit;
    private String worth_show;
    private boolean cansType;
    private String cansTips;
    private int lockValue;
    private int roomId;
    private boolean choosed;

    public void setCounts(int counts) {
        this.counts = counts;
    }

    public List<GiftLabel> getAngleMark() {
        return angleMark;
    }

    public int getWorthUnit() {
        return worthUnit;
    }

    public String getWorth_show() {
        return worth_show;
    }

    public boolean isCansType() {
        return cansType;
    }

    public String getCansTips() {
        return cansTips;
    }

    public int getLockValue() {
        return lockValue;
    }

    public int getRoomId() {
        return roomId;
    }

    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }
}
