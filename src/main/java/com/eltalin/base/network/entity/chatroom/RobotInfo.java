/*
 * The rooms' robot, as the server describes it: its name, introduction and avatar.
 */
package com.eltalin.base.network.entity.chatroom;

public class RobotInfo {
    private String name;
    private String introduce;
    private String avatar;

    public String getName() {
        return name;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getAvatar() {
        return avatar;
    }
}
