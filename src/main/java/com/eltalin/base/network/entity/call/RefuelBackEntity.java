/*
 * The refuel (fuel-pack) offer of a call.
 */
package com.eltalin.base.network.entity.call;

public class RefuelBackEntity implements java.io.Serializable {

    // the fuel-pack offer's countdown (seconds)
    private int countDownNum;

    public int getCountDownNum() {
        return countDownNum;
    }

    public void setCountDownNum(int countDownNum) {
        this.countDownNum = countDownNum;
    }
}
