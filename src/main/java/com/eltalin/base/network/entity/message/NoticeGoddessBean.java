/*
 * A goddess of the video goddess list: uid, avatar, nickname, gender, age and the video call's tariff per minute.
 */
package com.eltalin.base.network.entity.message;

public class NoticeGoddessBean {
    private long uid;
    private String avatar;
    private String nickName;
    private int gender;
    private int age;
    private int voiceTariff;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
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

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getVoiceTariff() {
        return voiceTariff;
    }

    public void setVoiceTariff(int voiceTariff) {
        this.voiceTariff = voiceTariff;
    }
}
