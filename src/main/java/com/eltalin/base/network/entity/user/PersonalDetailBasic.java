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

    // mine part: review states (1 in review) of the portrait and the name, the profile's completion,
    // the pretty id ("good id") and whether it shines as a noble's.
    private int portraitStatus;
    private int userNameStatus;
    private int completion;
    private String goodId;
    private boolean nobleShineId;

    public int getPortraitStatus() {
        return portraitStatus;
    }

    public int getUserNameStatus() {
        return userNameStatus;
    }

    public int getCompletion() {
        return completion;
    }

    public void setCompletion(int completion) {
        this.completion = completion;
    }

    public String getGoodId() {
        return goodId;
    }

    public boolean isNobleShineId() {
        return nobleShineId;
    }

    // small part
    private boolean realPerson;

    public boolean isRealPerson() {
        return realPerson;
    }

    // call part: the profile lines of the voice call screen
    private int userLevel;
    private String callWaitTip;
    private String[] carouselTextList;
    private int height;
    private int weight;
    private String occupation;
    private String revenue;
    private String horoscope;
    private String address;

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public String getCallWaitTip() {
        return callWaitTip;
    }

    public void setCallWaitTip(String callWaitTip) {
        this.callWaitTip = callWaitTip;
    }

    public String[] getCarouselTextList() {
        return carouselTextList;
    }

    public void setCarouselTextList(String[] carouselTextList) {
        this.carouselTextList = carouselTextList;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getRevenue() {
        return revenue;
    }

    public void setRevenue(String revenue) {
        this.revenue = revenue;
    }

    public String getHoroscope() {
        return horoscope;
    }

    public void setHoroscope(String horoscope) {
        this.horoscope = horoscope;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    // mine part: days since the user registered (the privacy setting's "U age")
    private int registerTime;

    public int getRegisterTime() {
        return registerTime;
    }

    // small part: the hourly recommendation's last-active time ("3分钟前") and the real-person check.
    private String latestTimeDesc;
    private boolean verified;

    public String getLatestTimeDesc() {
        return latestTimeDesc;
    }

    public boolean isVerified() {
        return verified;
    }
}
