/*
 * A user online in a group (chat room): uid, icon, nickname, gender (1 male) and the rich and charm grades.
 */
package com.eltalin.base.network.entity.message;

public class GroupOnlineUser {
    private String uid;
    private String icon;
    private String nickName;
    private int gender;
    private int richGrade;
    private int charmGrade;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getRichGrade() {
        return richGrade;
    }

    public void setRichGrade(int richGrade) {
        this.richGrade = richGrade;
    }

    public int getCharmGrade() {
        return charmGrade;
    }

    public void setCharmGrade(int charmGrade) {
        this.charmGrade = charmGrade;
    }
}
