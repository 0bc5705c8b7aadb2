/*
 * A user found by account id (api/user/searchUser): uid, name, avatar, gender and age.
 */
package com.eltalin.base.network.entity.sayu;

public class SearchUser {
    private String uid;
    private String userName;
    private String avatar;
    private int gender;
    private int age;

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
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

    // the search by id's rows show the user's shine id (1: a noble's shine id)
    private long shineUid;
    private int isNobleShineId;

    public long getShineUid() {
        return shineUid;
    }

    public int getIsNobleShineId() {
        return isNobleShineId;
    }

    // the room's user search shows the user's charm level
    private int charmGrade;

    public int getCharmGrade() {
        return charmGrade;
    }
}
