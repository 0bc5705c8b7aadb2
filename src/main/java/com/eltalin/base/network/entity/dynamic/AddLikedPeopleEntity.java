/*
 * A user who liked a post.
 */
package com.eltalin.base.network.entity.dynamic;

import com.eltalin.base.network.entity.VipEntity;

public class AddLikedPeopleEntity extends DynamicUserBase {
    private String bio;
    private int level;
    private String noble;
    private VipEntity vip;
    private String lastOnlineDate;

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getNoble() {
        return noble;
    }

    public void setNoble(String noble) {
        this.noble = noble;
    }

    public VipEntity getVip() {
        return vip;
    }

    public void setVip(VipEntity vip) {
        this.vip = vip;
    }

    public String getLastOnlineDate() {
        return lastOnlineDate;
    }

    public void setLastOnlineDate(String lastOnlineDate) {
        this.lastOnlineDate = lastOnlineDate;
    }
}
