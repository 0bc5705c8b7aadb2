/*
 * The call tip of a profile page: its type (0 none, 1 voice, 2/3 video), the avatar and the text shown.
 */
package com.eltalin.base.network.entity.main;

public class CallGuideEntry implements java.io.Serializable {
    private int type;
    private String avatar;
    private String text;

    public int getType() {
        return type;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getText() {
        return text;
    }
}
