/*
 * A video of the video list (api/video/list): its owner and call price.
 */
package com.eltalin.base.network.entity.dynamic;

import java.io.Serializable;

public class DynamicVideoListItem implements Serializable {
    private String uid;
    private String nickname;
    private int gender;
    private int age;
    private boolean real;
    private String url;
    private int videoP;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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

    public boolean isReal() {
        return real;
    }

    public void setReal(boolean real) {
        this.real = real;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getVideoP() {
        return videoP;
    }

    public void setVideoP(int videoP) {
        this.videoP = videoP;
    }
}
