/*
 * A user of the friend, follow, fan and visitor lists: profile, relation, and the chat room the user is in.
 */
package com.eltalin.base.network.entity.mine;

import java.io.Serializable;

public class MineUserList implements Serializable {
    private String uid;
    private String uidRel;
    private String username;
    private String avatar;
    private int age;
    private int gender;
    private String bio;
    private String slogan;
    private int isFans;
    private int noticeUp;
    private String lastTime;
    private String visitTime;
    private String intimateNum;
    private String userLevel;
    private String levelIcon;
    private ChatRoom chatRoom;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUidRel() {
        return uidRel;
    }

    public void setUidRel(String uidRel) {
        this.uidRel = uidRel;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public int getIsFans() {
        return isFans;
    }

    public void setIsFans(int isFans) {
        this.isFans = isFans;
    }

    public int getNoticeUp() {
        return noticeUp;
    }

    public void setNoticeUp(int noticeUp) {
        this.noticeUp = noticeUp;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public String getVisitTime() {
        return visitTime;
    }

    public void setVisitTime(String visitTime) {
        this.visitTime = visitTime;
    }

    public String getIntimateNum() {
        return intimateNum;
    }

    public void setIntimateNum(String intimateNum) {
        this.intimateNum = intimateNum;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public String getLevelIcon() {
        return levelIcon;
    }

    public void setLevelIcon(String levelIcon) {
        this.levelIcon = levelIcon;
    }

    public ChatRoom getChatRoom() {
        return chatRoom;
    }

    public void setChatRoom(ChatRoom chatRoom) {
        this.chatRoom = chatRoom;
    }


    public static class ChatRoom implements Serializable {
        private int id;
        private String title;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    // the visitors page: the user's VIP state, official badge and noble frame
    private com.eltalin.base.network.entity.VipEntity vip;
    private String officialIdentifyIcon;
    private String nobleDynamicImage;

    public com.eltalin.base.network.entity.VipEntity getVip() {
        return vip;
    }

    public String getOfficialIdentifyIcon() {
        return officialIdentifyIcon;
    }

    public String getNobleDynamicImage() {
        return nobleDynamicImage;
    }
}
