/*
 * The answer to a posted confession: the U-coin and diamond balances left after its gift.
 */
package com.eltalin.base.network.entity.sayu;

public class ConfessionPushSuccess {
    private double remainUmony;
    private double remainDiamond;

    public double getRemainUmony() {
        return remainUmony;
    }

    public double getRemainDiamond() {
        return remainDiamond;
    }
}
