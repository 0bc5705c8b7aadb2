/*
 * The call tip and badges of a user's profile: prices, free flag, levels and their icons.
 */
package com.eltalin.base.network.entity.mine;

public class PersonalTagBean {
    private int type;
    private String avatar;
    private String text;
    private String video;
    private String voice;
    private boolean free;
    private boolean showVideo;
    private boolean showVoice;
    private int charmGrade;
    private String charmIcon;
    private int richesGrade;
    private String richesIcon;
    private String roomMedalIcon;
    private String roomMedalTitle;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public boolean isShowVideo() {
        return showVideo;
    }

    public void setShowVideo(boolean showVideo) {
        this.showVideo = showVideo;
    }

    public boolean isShowVoice() {
        return showVoice;
    }

    public void setShowVoice(boolean showVoice) {
        this.showVoice = showVoice;
    }

    public int getCharmGrade() {
        return charmGrade;
    }

    public void setCharmGrade(int charmGrade) {
        this.charmGrade = charmGrade;
    }

    public String getCharmIcon() {
        return charmIcon;
    }

    public void setCharmIcon(String charmIcon) {
        this.charmIcon = charmIcon;
    }

    public int getRichesGrade() {
        return richesGrade;
    }

    public void setRichesGrade(int richesGrade) {
        this.richesGrade = richesGrade;
    }

    public String getRichesIcon() {
        return richesIcon;
    }

    public void setRichesIcon(String richesIcon) {
        this.richesIcon = richesIcon;
    }

    public String getRoomMedalIcon() {
        return roomMedalIcon;
    }

    public void setRoomMedalIcon(String roomMedalIcon) {
        this.roomMedalIcon = roomMedalIcon;
    }

    public String getRoomMedalTitle() {
        return roomMedalTitle;
    }

    public void setRoomMedalTitle(String roomMedalTitle) {
        this.roomMedalTitle = roomMedalTitle;
    }

    // the tag card of the profile page, read as fields: colours, the score on the left, the
    // comment on the right and the card's picture
    public String backgroundColor;
    public String borderColor;
    public String scoreLeft;
    public String scoreLeftUnit;
    public String commentLeftColor;
    public String commentUnitLeftColor;
    public String commentRight;
    public String commentRightColor;
    public String pic;
}
