/*
 * A user's basic information (the basic part of api/user/info/getFullInfoParts): id, name,
 * avatar, gender, age, whether this user has blocked them, and the ids of their adverts (api/user/getBasicUserInfo
 * answers the id and name as uid and nickName).
 */
package com.eltalin.base.network.entity.user;

import java.io.Serializable;

public class BasicUserInfoResponse implements Serializable {
    private String userId;
    private String userName;
    private String uid;
    private String nickName;
    private String avatar;
    private int gender;
    private int age;
    private boolean black;
    private String advIds;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getGender() {
        return gender;
    }

    public int getAge() {
        return age;
    }

    public boolean isBlack() {
        return black;
    }

    public String getAdvIds() {
        return advIds;
    }
}
