/*
 * A bet size of the fruit game's coin row; select marks the chosen one.
 */
package com.eltalin.base.network.entity.chatroom.game;

import java.io.Serializable;

public class FruitCoinItem implements Serializable {
    private int count;
    private boolean select;

    public FruitCoinItem() {
    }

    public FruitCoinItem(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
