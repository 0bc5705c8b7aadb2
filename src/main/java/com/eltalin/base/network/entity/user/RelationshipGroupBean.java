/*
 * One tie of a user's circle: both users (uid, avatar, name), the days together, level icon, card art and its page.
 */
package com.eltalin.base.network.entity.user;

public class RelationshipGroupBean implements java.io.Serializable {
    private int uid;
    private String avatar;
    private String nickName;
    private String bavatar;
    private String bnickName;
    private int totalDays;
    private String icon;
    private String frame;
    private String topIcon;
    private String rcardSmall;
    private String url;

    public int getUid() {
        return uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public String getBavatar() {
        return bavatar;
    }

    public String getBnickName() {
        return bnickName;
    }

    public int getTotalDays() {
        return totalDays;
    }

    public String getIcon() {
        return icon;
    }

    public String getFrame() {
        return frame;
    }

    public String getTopIcon() {
        return topIcon;
    }

    public String getRcardSmall() {
        return rcardSmall;
    }

    public String getUrl() {
        return url;
    }
}
