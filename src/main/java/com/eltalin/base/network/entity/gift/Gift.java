/*
 * A gift of the gift panel or the warehouse (packet): its id and the count this user holds, and the
 * panel's gift fields (id, name, icon, worth, num, effect path, combo time, expire time).
 */
package com.eltalin.base.network.entity.gift;

import java.io.Serializable;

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
    private long comboTime;
    private long expireTime;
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

    public long getComboTime() {
        return comboTime;
    }

    public void setComboTime(long comboTime) {
        this.comboTime = comboTime;
    }

    public long getExpireTime() {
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
}
