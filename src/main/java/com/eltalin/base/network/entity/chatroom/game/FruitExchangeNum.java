/*
 * A magic wand count to buy (id -1: the count the user types); select marks the chosen one.
 */
package com.eltalin.base.network.entity.chatroom.game;

import java.io.Serializable;

public class FruitExchangeNum implements Serializable {
    private int id;
    private int num;
    private boolean select;

    public FruitExchangeNum() {
    }

    public FruitExchangeNum(int id, int num, boolean select) {
        this.id = id;
        this.num = num;
        this.select = select;
    }

    public int getId() {
        return id;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
