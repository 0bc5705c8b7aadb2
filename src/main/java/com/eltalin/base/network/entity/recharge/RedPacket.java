/*
 * A red packet the server drew for the user to give: its id, amount (U-coins, as text) and wish text.
 */
package com.eltalin.base.network.entity.recharge;

public class RedPacket {
    private int id;
    private String money;
    private String content;

    public int getId() {
        return id;
    }

    public String getMoney() {
        return money;
    }

    public String getContent() {
        return content;
    }
}
