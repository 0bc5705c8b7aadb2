/*
 * A member of a room as the member lists show it; posted on the bus when a row is tapped.
 */
package com.eltalin.base.rxbus.chatroom;

public class ChatRoomMemberOnlineInfo extends com.eltalin.base.eventbus.base.BaseBusEvent {
    private String uid;
    private String nickName;
    private String avatar;
    private int gender;
    private int age;
    private int level;
    /** 1 the room's owner, 2 a manager, 3 a regular. */
    private int userType;
    /** The seat the member is on, -1 for none. */
    private int seatId = -1;
    private VipBean vip;
    private String nobleDynamicImage;

    public String getUid() { return uid; }
    public String getNickName() { return nickName; }
    public String getAvatar() { return avatar; }
    public int getGender() { return gender; }
    public int getAge() { return age; }
    public int getLevel() { return level; }
    public int getUserType() { return userType; }
    public int getSeatId() { return seatId; }
    public VipBean getVip() { return vip; }
    public String getNobleDynamicImage() { return nobleDynamicImage; }

    public static class VipBean {
        private int isVip;
        private String vipIcon;

        public int getIsVip() { return isVip; }
        public String getVipIcon() { return vipIcon; }
    }
}
