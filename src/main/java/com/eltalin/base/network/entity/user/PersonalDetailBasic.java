/*
 * The basic part of a user's profile: id, name, avatar, gender (1 male, 2 female), age, portrait address.
 */
package com.eltalin.base.network.entity.user;

import java.io.Serializable;

public class PersonalDetailBasic implements Serializable {
    private String userId;
    private String userName;
    private String avatar;
    private int gender;
    private int age;
    private String portraitUrl;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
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

    public String getPortraitUrl() {
        return portraitUrl;
    }
}
