/*
 * A user's basic information (api/user/getBasicUserInfo).
 */
package com.eltalin.base.network.entity.user;

public class BasicUserInfoResponse implements java.io.Serializable {
    private String uid;
    private String nickName;
    private String avatar;
    private int gender;
    private int age;
    private String advIds;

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

    public String getAdvIds() {
        return advIds;
    }
}
