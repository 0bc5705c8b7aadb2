/*
 * A ranked sender or receiver of a gift (the gift rankings): the user, their wealth grade and the gift.
 */
package com.eltalin.base.network.entity.chatroom;

public class ChatRoomRankGiftInfo {
    private String uid;
    private String nickName;
    private String avatar;
    private int gender;
    private int age;
    private ChatRoomVip vip;
    private String nobleDynamicImage;
    private java.util.List<String> officialIdentifyIconList;
    private int riChGrade;
    private int giftId;
    private String giftName;
    private String giftIcon;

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

    public ChatRoomVip getVip() {
        return vip;
    }

    public String getNobleDynamicImage() {
        return nobleDynamicImage;
    }

    public java.util.List<String> getOfficialIdentifyIconList() {
        return officialIdentifyIconList;
    }

    public int getRiChGrade() {
        return riChGrade;
    }

    public int getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftIcon() {
        return giftIcon;
    }
}
