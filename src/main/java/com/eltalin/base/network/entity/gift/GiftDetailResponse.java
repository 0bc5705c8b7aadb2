/*
 * The balances a gift may be paid from: U-coins and diamonds.
 */
package com.eltalin.base.network.entity.gift;

public class GiftDetailResponse {
    private double noWithdrawU;
    private double noWithdrawDiamond;

    public double getNoWithdrawU() {
        return noWithdrawU;
    }

    public double getNoWithdrawDiamond() {
        return noWithdrawDiamond;
    }
}
