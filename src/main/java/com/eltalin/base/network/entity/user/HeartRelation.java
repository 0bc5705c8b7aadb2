/*
 * A heart tie of a profile (its guard, its companion): the user and the partner (buid 0: none), the score or level name and the tie's page.
 */
package com.eltalin.base.network.entity.user;

public class HeartRelation implements java.io.Serializable {
    private String avatar;
    private int buid;
    private String bavatar;
    private long score;
    private String lvName;
    private String url;

    public String getAvatar() {
        return avatar;
    }

    public int getBuid() {
        return buid;
    }

    public String getBavatar() {
        return bavatar;
    }

    public long getScore() {
        return score;
    }

    public String getLvName() {
        return lvName;
    }

    public String getUrl() {
        return url;
    }
}
