/*
 * One of a ranked room's top contributors: the user, their role icon and the heat they brought.
 */
package com.eltalin.base.network.entity.chatroom;

public class ChatRoomRankRoomTopsInfo {
    private String uid;
    private String nickName;
    private String avatar;
    private String roleIcon;
    private ChatRoomVip vip;
    private String nobleDynamicImage;
    private java.util.List<String> officialIdentifyIconList;
    private long contributionHeatNum;

    public String getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getRoleIcon() {
        return roleIcon;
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

    public long getContributionHeatNum() {
        return contributionHeatNum;
    }
}
