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

    // the chat's settings page reads the block flag as 1/0, the avatar as the portrait, and the VIP mark
    private com.eltalin.base.network.entity.VipEntity vip;

    public int getBlack() {
        return black ? 1 : 0;
    }

    public void setBlack(int black) {
        this.black = black == 1;
    }

    public String getPortraitUrl() {
        return avatar;
    }

    public com.eltalin.base.network.entity.VipEntity getVip() {
        return vip;
    }

    private TopPrivilegeInfo topPrivilegeInfo;
    private com.eltalin.base.network.entity.user.PersonalDetailChatRoom chatRoom;
    private String zfTips;

    public TopPrivilegeInfo getTopPrivilegeInfo() {
        return topPrivilegeInfo != null ? topPrivilegeInfo : new TopPrivilegeInfo();
    }

    public com.eltalin.base.network.entity.user.PersonalDetailChatRoom getChatRoom() {
        return chatRoom;
    }

    public String getZfTips() {
        return zfTips;
    }

    /** Whether the user's conversations are kept on top (a privilege). */
    public static class TopPrivilegeInfo implements Serializable {
        private boolean topPrivilege;

        public boolean isTopPrivilege() {
            return topPrivilege;
        }
    }
}
