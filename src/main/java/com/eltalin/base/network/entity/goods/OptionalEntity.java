/*
 * Base class that adds a selection flag, false by default, which OptionalList reads and resets.
 */
package com.eltalin.base.network.entity.goods;

public class OptionalEntity {

    protected boolean isCheck;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
