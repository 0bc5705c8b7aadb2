/*
 * The basic information of a chat room, handed along when a room is joined.
 */
package com.eltalin.base.network.entity.chatroom;

import java.io.Serializable;
import java.util.List;

public class ChatRoomBasicInfo implements Serializable {
    private String roomid;
    private String title;
    private String icon;
    private String label;
    private int num;
    private String theHeat;
    private boolean needPwd;
    private String tag;
    private Boolean haveRedBag;
    private String redBagUrl;
    private String homeownerAvatar;
    private String homeownerName;
    private String nobleSpecialEffect;
    private List<String> avatars;
    private LabelInfo labelInfo;
    private int roomtype;
    private CompereInfo compereInfo;
    private GradeInfo gradeInfo;
    private String entrance;
    private int room_index;
    private String other_party_benefit;

    public String getRoomid() { return roomid; }
    public void setRoomid(String roomid) { this.roomid = roomid; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public int getNum() { return num; }
    public void setNum(int num) { this.num = num; }
    public String getTheHeat() { return theHeat; }
    public boolean isNeedPwd() { return needPwd; }
    public String getTag() { return tag; }
    public Boolean getHaveRedBag() { return haveRedBag; }
    public String getRedBagUrl() { return redBagUrl; }
    public String getHomeownerAvatar() { return homeownerAvatar; }
    public void setHomeownerAvatar(String homeownerAvatar) { this.homeownerAvatar = homeownerAvatar; }
    public String getHomeownerName() { return homeownerName; }
    public void setHomeownerName(String homeownerName) { this.homeownerName = homeownerName; }
    public String getNobleSpecialEffect() { return nobleSpecialEffect; }
    public void setNobleSpecialEffect(String nobleSpecialEffect) { this.nobleSpecialEffect = nobleSpecialEffect; }
    public List<String> getAvatars() { return avatars; }
    public LabelInfo getLabelInfo() { return labelInfo; }
    public int getRoomtype() { return roomtype; }
    public void setRoomtype(int roomtype) { this.roomtype = roomtype; }
    public CompereInfo getCompereInfo() { return compereInfo; }
    public GradeInfo getGradeInfo() { return gradeInfo; }
    public String getEntrance() { return entrance; }
    public void setEntrance(String entrance) { this.entrance = entrance; }
    public int getRoom_index() { return room_index; }
    public void setRoom_index(int room_index) { this.room_index = room_index; }
    public String getOther_party_benefit() { return other_party_benefit; }
    public void setOther_party_benefit(String other_party_benefit) { this.other_party_benefit = other_party_benefit; }

    public static class LabelInfo implements Serializable {
        private String icon;

        public String getIcon() { return icon; }
    }

    public static class CompereInfo implements Serializable {
        private String nickName;

        public String getNickName() { return nickName; }
    }

    public static class GradeInfo implements Serializable {
        private String icon;

        public String getIcon() { return icon; }
    }
}
