/*
 * The first-recharge or discounted package offer: its goods, price texts, countdown (seconds), buyers, the pay page url and type id. Passed to its dialog as a Serializable.
 */
package com.eltalin.base.network.entity;

import java.util.List;

public class FirstRechargeMessageBean implements java.io.Serializable {
    private int type;
    private String floatWindowBgIcon;
    private long countdown;
    private String originalCost;
    private String rechargeUrl;
    private int typeId;
    private String titleIcon;
    private int buyNum;
    private int num;
    private List<GoodsList> list;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFloatWindowBgIcon() {
        return floatWindowBgIcon;
    }

    public void setFloatWindowBgIcon(String floatWindowBgIcon) {
        this.floatWindowBgIcon = floatWindowBgIcon;
    }

    public long getCountdown() {
        return countdown;
    }

    public void setCountdown(long countdown) {
        this.countdown = countdown;
    }

    public String getOriginalCost() {
        return originalCost;
    }

    public void setOriginalCost(String originalCost) {
        this.originalCost = originalCost;
    }

    public String getRechargeUrl() {
        return rechargeUrl;
    }

    public void setRechargeUrl(String rechargeUrl) {
        this.rechargeUrl = rechargeUrl;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTitleIcon() {
        return titleIcon;
    }

    public void setTitleIcon(String titleIcon) {
        this.titleIcon = titleIcon;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public List<GoodsList> getList() {
        return list;
    }

    public void setList(List<GoodsList> list) {
        this.list = list;
    }
}
