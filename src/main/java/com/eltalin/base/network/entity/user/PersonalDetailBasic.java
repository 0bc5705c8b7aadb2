/*
 * The basic part of a user's profile.
 */
package com.eltalin.base.network.entity.user;

public class PersonalDetailBasic implements java.io.Serializable {
    private int gender;
    private String userId;
    private String portraitUrl;

    public int getGender() {
        return gender;
    }

    public String getUserId() {
        return userId;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }
}
