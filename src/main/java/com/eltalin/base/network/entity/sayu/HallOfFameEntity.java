/*
 * A past period's winner in the hall of fame (api/billboard/loadHallFameList).
 */
package com.eltalin.base.network.entity.sayu;

public class HallOfFameEntity {
    private String uid;
    private String nickname;
    private String avatar;
    private String period;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPeriod() {
        return period;
    }
}
