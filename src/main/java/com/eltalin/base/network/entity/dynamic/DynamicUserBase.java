/*
 * The fields of a moments user that likes, comments and notices carry: id, nickname, avatar, sex and age.
 */
package com.eltalin.base.network.entity.dynamic;

import java.io.Serializable;

public class DynamicUserBase implements Serializable {
    private int uid;
    private String nickName;
    private String avatar;
    private int sex;
    private int age;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
