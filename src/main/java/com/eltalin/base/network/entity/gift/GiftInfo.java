/*
 * A preset count of the gift panel's count list: the number and its wish text.
 */
package com.eltalin.base.network.entity.gift;

public class GiftInfo {
    private int num;
    private String name;

    public GiftInfo(int num, String name) {
        this.num = num;
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    public String getName() {
        return name;
    }
}
