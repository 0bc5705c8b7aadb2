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

    // review states (1 in review) of the portrait and the name, the profile's completion,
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

    private boolean realPerson;

    public boolean isRealPerson() {
        return realPerson;
    }

    // the profile lines of the voice call screen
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

    // days since the user registered (the privacy setting's "U age")
    private int registerTime;

    public int getRegisterTime() {
        return registerTime;
    }

    // the hourly recommendation's real-person check.
    private boolean verified;

    // the profile page's header (signature, avatar shown, last seen, IP province, union room, worn
    // medal, official badges) and the noble card
    private String slogan;
    private String currentAvatar;
    private String currentNickName;
    private String latestTimeDesc;
    private String province;
    private String roomJhName;
    private String wearName;
    private java.util.List<String> officialIdentifyIconList;
    private String nobleIcon;
    private String dynamicNobleIcon;
    private String noblePrivilegeNum;
    private String nobleTitle;

    public String getSlogan() {
        return slogan;
    }

    public String getCurrentAvatar() {
        return currentAvatar;
    }

    /** The nickname the user goes by now (the room's user info refresh keeps it in the login info). */
    public String getCurrentNickName() {
        return currentNickName;
    }

    public String getLatestTimeDesc() {
        return latestTimeDesc;
    }

    public boolean isVerified() {
        return verified;
    }

    public String getProvince() {
        return province;
    }

    public String getRoomJhName() {
        return roomJhName;
    }

    public String getWearName() {
        return wearName;
    }

    public java.util.List<String> getOfficialIdentifyIconList() {
        return officialIdentifyIconList;
    }

    public String getNobleIcon() {
        return nobleIcon;
    }

    public String getDynamicNobleIcon() {
        return dynamicNobleIcon;
    }

    public String getNoblePrivilegeNum() {
        return noblePrivilegeNum;
    }

    public String getNobleTitle() {
        return nobleTitle;
    }

    // the profile editor's rows (birthday as yyyy-MM-dd, bust/waist/hips as "b w h", the city guessed from the address)
    private String birthDay;
    private String bwh;
    private String defaultAddress;
    private String education;
    private String emotion;
    private int sloganStatus;

    public String getBirthDay() {
        return birthDay;
    }

    public String getBwh() {
        return bwh == null ? "" : bwh;
    }

    public String getDefaultAddress() {
        return defaultAddress;
    }

    public String getEducation() {
        return education;
    }

    public String getEmotion() {
        return emotion;
    }

    public int getSloganStatus() {
        return sloganStatus;
    }
}
