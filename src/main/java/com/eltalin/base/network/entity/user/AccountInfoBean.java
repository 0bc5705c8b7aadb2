/*
 * A user's levels on the profile page (api: loadRichesCharmHeartbeats): charm and riches grades with their icons, the room medal.
 */
package com.eltalin.base.network.entity.user;

public class AccountInfoBean implements java.io.Serializable {
    private int charmGrade;
    private String charmIcon;
    private int richesGrade;
    private String richesIcon;
    private String roomMedalTitle;
    private String roomMedalIcon;

    public int getCharmGrade() {
        return charmGrade;
    }

    public String getCharmIcon() {
        return charmIcon;
    }

    public int getRichesGrade() {
        return richesGrade;
    }

    public String getRichesIcon() {
        return richesIcon;
    }

    public String getRoomMedalTitle() {
        return roomMedalTitle;
    }

    public String getRoomMedalIcon() {
        return roomMedalIcon;
    }
}
