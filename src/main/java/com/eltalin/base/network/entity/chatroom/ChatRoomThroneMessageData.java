/*
 * A throne notice of a room (room event): its text and colour, the users it names and where its link leads.
 */
package com.eltalin.base.network.entity.chatroom;

import java.util.List;

import java.io.Serializable;

public class ChatRoomThroneMessageData implements Serializable {

    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    private String fontColor;

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    private String jumpText;

    public String getJumpText() {
        return jumpText;
    }

    public void setJumpText(String jumpText) {
        this.jumpText = jumpText;
    }

    private int jumpType;

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    private String jumpUrl;

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    private int chatTagType;

    public int getChatTagType() {
        return chatTagType;
    }

    public void setChatTagType(int chatTagType) {
        this.chatTagType = chatTagType;
    }

    private List<String> uidArr;

    public List<String> getUidArr() {
        return uidArr;
    }

    public void setUidArr(List<String> uidArr) {
        this.uidArr = uidArr;
    }
}
