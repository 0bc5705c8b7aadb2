/*
 * The red bag a room offers on a first entry: its token, texts, amount, the delay before it shows (springWasher, seconds) and its countdown (getTime, seconds).
 */
package com.eltalin.base.network.entity.chatroom;

import java.io.Serializable;

public class EnterRoomRedbagConfig implements Serializable {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    private String titler;

    public String getTitler() {
        return titler;
    }

    public void setTitler(String titler) {
        this.titler = titler;
    }

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    private String capTitler;

    public String getCapTitler() {
        return capTitler;
    }

    public void setCapTitler(String capTitler) {
        this.capTitler = capTitler;
    }

    private String capContent;

    public String getCapContent() {
        return capContent;
    }

    public void setCapContent(String capContent) {
        this.capContent = capContent;
    }

    private String amount;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    private int springWasher;

    public int getSpringWasher() {
        return springWasher;
    }

    public void setSpringWasher(int springWasher) {
        this.springWasher = springWasher;
    }

    private int getTime;

    public int getGetTime() {
        return getTime;
    }

    public void setGetTime(int getTime) {
        this.getTime = getTime;
    }
}
