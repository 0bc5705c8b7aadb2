/*
 * Server data: the do-not-disturb setting: on (1) and its hours.
 */
package com.eltalin.base.network.entity.mine.setting;

import java.io.Serializable;

public class NoticePrivateInfo implements Serializable {
    private int noDisturbing;
    private String noDisturbingStart;
    private String noDisturbingEnd;

    public int getNoDisturbing() {
        return noDisturbing;
    }

    public String getNoDisturbingStart() {
        return noDisturbingStart;
    }

    public String getNoDisturbingEnd() {
        return noDisturbingEnd;
    }

    // the notice flags (1 on) and privacy flags (1 on, -1 not offered) of the settings screens,
    // and whose space the blue-id row opens (0: the user's own).
    private int notice2;
    private int notice4;
    private int notice7;
    private int notice8;
    private int enterApp;
    private int enterRoom;
    private int vipvisit;
    private int ul;
    private int isHideBangdan;
    private int giftWall;
    private int confessionWallStatus;
    private int listStealth;
    private int hideOnlineTime;
    private int blueBarUid;
    private int follow;
    private int fans;
    private int tuhaos;
    private int tuhao;
    private int charm;
    private int chats;
    private int lonlat;
    private String blueBarAuthority;
    private String blueBarNickName;

    public int getNotice2() {
        return notice2;
    }

    public int getNotice4() {
        return notice4;
    }

    public int getNotice7() {
        return notice7;
    }

    public int getNotice8() {
        return notice8;
    }

    public int getEnterApp() {
        return enterApp;
    }

    public int getEnterRoom() {
        return enterRoom;
    }

    public int getVipvisit() {
        return vipvisit;
    }

    public int getUl() {
        return ul;
    }

    public int getIsHideBangdan() {
        return isHideBangdan;
    }

    public int getGiftWall() {
        return giftWall;
    }

    public int getConfessionWallStatus() {
        return confessionWallStatus;
    }

    public int getListStealth() {
        return listStealth;
    }

    public int getHideOnlineTime() {
        return hideOnlineTime;
    }

    public int getBlueBarUid() {
        return blueBarUid;
    }

    public int getFollow() {
        return follow;
    }

    public int getFans() {
        return fans;
    }

    public int getTuhaos() {
        return tuhaos;
    }

    public int getTuhao() {
        return tuhao;
    }

    public int getCharm() {
        return charm;
    }

    public int getChats() {
        return chats;
    }

    public int getLonlat() {
        return lonlat;
    }

    public String getBlueBarAuthority() {
        return blueBarAuthority;
    }

    public String getBlueBarNickName() {
        return blueBarNickName;
    }
}
