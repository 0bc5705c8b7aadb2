/*
 * The result of opening a red packet: the amount and its text.
 */
package com.eltalin.base.network.entity.chatroom;


public class GrabRedEnvelope {
    private String money;
    private String info;
    private int status;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
