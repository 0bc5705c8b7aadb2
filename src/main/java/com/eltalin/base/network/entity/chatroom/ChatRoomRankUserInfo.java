/*
 * A user of a room's ranking: the user, the points (charm or contribution) and the place (0 not ranked).
 */
package com.eltalin.base.network.entity.chatroom;

import com.eltalin.base.network.entity.SocietyEntity;

public class ChatRoomRankUserInfo {
    private String uid;
    private String nickName;
    private String avatar;
    private int gender;
    private int age;
    private long charmNum;
    private int onRank;
    private String headWear;
    private String nobleDynamicImage;
    private ChatRoomVip vip;
    private SocietyEntity society;
    // the rankings: charm and user level, official badges, the distance to the rank above
    private int charmGrade;
    private int userLevel;
    private java.util.List<String> officialIdentifyIconList;
    private String difference;

    public String getUid() { return uid; }
    public String getNickName() { return nickName; }
    public String getAvatar() { return avatar; }
    public int getGender() { return gender; }
    public int getAge() { return age; }
    public long getCharmNum() { return charmNum; }
    public int getOnRank() { return onRank; }
    public String getHeadWear() { return headWear; }
    public String getNobleDynamicImage() { return nobleDynamicImage; }
    public ChatRoomVip getVip() { return vip; }
    public SocietyEntity getSociety() { return society; }
    public int getCharmGrade() { return charmGrade; }
    public int getUserLevel() { return userLevel; }
    public java.util.List<String> getOfficialIdentifyIconList() { return officialIdentifyIconList; }
    public String getDifference() { return difference; }
}
