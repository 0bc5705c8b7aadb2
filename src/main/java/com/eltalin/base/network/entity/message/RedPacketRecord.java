/*
 * One red packet sent or received: the other user's name, when, the U-coins, and its status (2 timed out).
 */
package com.eltalin.base.network.entity.message;

public class RedPacketRecord {
    private String username;
    private String dotime;
    private int money;
    private int status;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getDotime() {
        return dotime;
    }

    public void setDotime(String dotime) {
        this.dotime = dotime;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
