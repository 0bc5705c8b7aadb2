/*
 * A contributor of an inner PK side: the user, the worth given and the side (faction).
 */
package com.eltalin.base.network.entity.chatroom;

import java.io.Serializable;

public class ChatRoomInnerPkRankContributor implements Serializable {

    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    private String avatar;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    private String nickName;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    private long contributionNum;

    public long getContributionNum() {
        return contributionNum;
    }

    public void setContributionNum(long contributionNum) {
        this.contributionNum = contributionNum;
    }

    private int faction;

    public int getFaction() {
        return faction;
    }

    public void setFaction(int faction) {
        this.faction = faction;
    }
}
