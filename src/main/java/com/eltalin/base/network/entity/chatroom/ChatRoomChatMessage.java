/*
 * A chat message shown in a call's or room's message list.
 */
package com.eltalin.base.network.entity.chatroom;

import java.util.ArrayList;

import java.util.List;

public class ChatRoomChatMessage implements java.io.Serializable {
    // the sender's card (message type, avatar, uid, name), the uids it is shown to
    // (empty: everyone) and the filter version of the message.
    private int messageType;
    private String avatar;
    private String uid;
    private String name;
    private java.util.ArrayList<Integer> showUidList;
    private String filterVersion;

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public java.util.ArrayList<Integer> getShowUidList() {
        return showUidList;
    }

    public void setShowUidList(java.util.ArrayList<Integer> showUidList) {
        this.showUidList = showUidList;
    }

    public String getFilterVersion() {
        return filterVersion;
    }

    public void setFilterVersion(String filterVersion) {
        this.filterVersion = filterVersion;
    }

    private String textColor;

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    private boolean enter;

    public boolean isEnter() {
        return enter;
    }

    public void setEnter(boolean enter) {
        this.enter = enter;
    }

    private int upstart;

    public int getUpstart() {
        return upstart;
    }

    public void setUpstart(int upstart) {
        this.upstart = upstart;
    }

    private int novice;

    public int getNovice() {
        return novice;
    }

    public void setNovice(int novice) {
        this.novice = novice;
    }

    private int charmsGrade;

    public int getCharmsGrade() {
        return charmsGrade;
    }

    public void setCharmsGrade(int charmsGrade) {
        this.charmsGrade = charmsGrade;
    }

    private int gender;

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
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

    private String jumpText;

    public String getJumpText() {
        return jumpText;
    }

    public void setJumpText(String jumpText) {
        this.jumpText = jumpText;
    }

    private int gameResult;

    public int getGameResult() {
        return gameResult;
    }

    public void setGameResult(int gameResult) {
        this.gameResult = gameResult;
    }

    private String backWear;

    public String getBackWear() {
        return backWear;
    }

    public void setBackWear(String backWear) {
        this.backWear = backWear;
    }

    private String noble;

    public String getNoble() {
        return noble;
    }

    public void setNoble(String noble) {
        this.noble = noble;
    }

    private int role;

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    private int wealthLevel;

    public int getWealthLevel() {
        return wealthLevel;
    }

    public void setWealthLevel(int wealthLevel) {
        this.wealthLevel = wealthLevel;
    }

    private int charmLevel;

    public int getCharmLevel() {
        return charmLevel;
    }

    public void setCharmLevel(int charmLevel) {
        this.charmLevel = charmLevel;
    }

    private int chatTagType;

    public int getChatTagType() {
        return chatTagType;
    }

    public void setChatTagType(int chatTagType) {
        this.chatTagType = chatTagType;
    }

    private ChatRoomDetailInfo.ColorfulFont colorfulFont;

    public ChatRoomDetailInfo.ColorfulFont getColorfulFont() {
        return colorfulFont;
    }

    public void setColorfulFont(ChatRoomDetailInfo.ColorfulFont colorfulFont) {
        this.colorfulFont = colorfulFont;
    }

    private int seatId;

    public int getSeatId() {
        return seatId;
    }

    public void setSeatId(int seatId) {
        this.seatId = seatId;
    }
}
