/*
 * The sum of the U-coins in the user's red packets sent or received, as the server writes it.
 */
package com.eltalin.base.network.entity.message;

public class RedPacketTotalRecord {
    private String sumMoney;

    public String getSumMoney() {
        return sumMoney;
    }

    public void setSumMoney(String sumMoney) {
        this.sumMoney = sumMoney;
    }
}
