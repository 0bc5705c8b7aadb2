/*
 * A user in a room's mic queue (waiting for a seat).
 */
package com.eltalin.base.network.entity.chatroom;

public class ChatRoomQueueListData {
    private String uid;
    private String nickName;
    private String avatar;
    private int gender;
    private int age;
    /** 1 the room's owner, 2 a manager, 3 a regular. */
    private int userType;

    public String getUid() { return uid; }
    public String getNickName() { return nickName; }
    public String getAvatar() { return avatar; }
    public int getGender() { return gender; }
    public int getAge() { return age; }
    public int getUserType() { return userType; }
}
