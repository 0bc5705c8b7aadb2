/*
 * The user's diamond balance, as the red packet screen shows it.
 */
package com.eltalin.base.network.entity.play;

public class BalanceEntity {
    private long num;

    public long getNum() {
        return num;
    }
}
