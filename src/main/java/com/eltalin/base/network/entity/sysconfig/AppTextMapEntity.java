/*
 * Bundles text snippets, links, nested settings and on/off flags into one plain bean with a getter
 * and setter per field, plus three nested holders for structured values. Callers set fields one at
 * a time and read them back, and nothing is validated or derived. Only getGameInviteInfo fills in
 * a default, so its result is never null. Every other getter returns whatever was stored, which is
 * null or false when unset. @Keep keeps the class and its member names through code shrinking, and
 * any name-based mapping of the fields depends on that.
 */
package com.eltalin.base.network.entity.sysconfig;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class AppTextMapEntity {
    private String avatarUploadTip;
    private String editComplete;
    private String fillInformation;
    private String musicCopyright;
    private String perfectInformation;
    private String photographGuideBoyTip;
    private String photographGuideGirlTip;
    private String photographGuideGirlContextTip;
    private String prorUrl;
    /**
     * May be null or empty; getLimits returns the same list instance that the setter stored.
     */
    private List<LimitBean> limits;
    /**
     * Starts null; getGameInviteInfo replaces null with an empty TogetherPlayInfo and keeps it, so
     * every later read returns that same instance.
     */
    private TogetherPlayInfo gameInviteInfo;
    private RobotInfoConversation robotInfo;
    private String incomeText;
    private String achievementUrl;
    private String guildRuleText;

    private String levelUrl;
    private String loveGodSwitchTip;
    private String intimateAlertText;
    private String firstRechargeText;
    /**
     * Defaults to false when never set, like the other boolean flags here.
     */
    private boolean isShieldMode;

    /**
     * The explicit false equals the Java default, so isAvatarCrop returns false until
     * setAvatarCrop(true) is called.
     */
    private boolean isAvatarCrop = false;
    private String pkTipContent;
    private String receiveUbiText;
    private String statisticsConfigUrl;
    private String iconPhoto;

    private boolean showRealAvatarAlert;

    private boolean moreMenu;

    private String matchHangUpTip;

    private String realAvatarManTitle;

    private String realAvatarWomanTip;

    private String realAvatarWomanTitle;

    public String getAchievementUrl() {
        return achievementUrl;
    }

    public String getAvatarUploadTip() {
        return avatarUploadTip;
    }

    public String getEditComplete() {
        return editComplete;
    }

    public String getFillInformation() {
        return fillInformation;
    }

    public String getFirstRechargeText() {
        return firstRechargeText;
    }

    public TogetherPlayInfo getGameInviteInfo() {
        // Lazily creates and stores an empty TogetherPlayInfo so callers can read it without a
        // null check. Example: with nothing set, getGameInviteInfo().isOpen is false and gameTitle
        // is null. A second call returns the same object, so a field written through the first
        // result is seen by the second.
        if (gameInviteInfo == null) {
            gameInviteInfo = new TogetherPlayInfo();
        }
        return gameInviteInfo;
    }

    public String getGuildRuleText() {
        return guildRuleText;
    }

    public String getIconPhoto() { return iconPhoto;}

    public String getIncomeText() { return incomeText; }

    public String getIntimateAlertText() { return intimateAlertText;}

    public String getLevelUrl() {
        return levelUrl;
    }

    public List<LimitBean> getLimits() {
        return limits;
    }

    public String getLoveGodSwitchTip() {
        return loveGodSwitchTip;
    }

    public String getMatchHangUpTip() {return matchHangUpTip;}

    public String getMusicCopyright() {
        return musicCopyright;
    }

    public String getPerfectInformation() {
        return perfectInformation;
    }

    public String getPhotographGuideBoyTip() {
        return photographGuideBoyTip;
    }

    public String getPhotographGuideGirlContextTip() {
        return photographGuideGirlContextTip;
    }

    public String getPhotographGuideGirlTip() {
        return photographGuideGirlTip;
    }

    public String getPkTipContent() {
        return pkTipContent;
    }

    public String getProrUrl() {
        return prorUrl;
    }

    public String getRealAvatarManTitle() {
        return realAvatarManTitle;
    }

    public String getRealAvatarWomanTip() {
        return realAvatarWomanTip;
    }

    public String getRealAvatarWomanTitle() {
        return realAvatarWomanTitle;
    }

    public String getReceiveUbiText() {
        return receiveUbiText;
    }

    /**
     * Unlike getGameInviteInfo, this returns null when no robot info was set, so callers must
     * check before reading isOpen.
     */
    public RobotInfoConversation getRobotInfo() {
        return robotInfo;
    }

    public String getStatisticsConfigUrl() {
        return statisticsConfigUrl;
    }

    public boolean isAvatarCrop() {
        return isAvatarCrop;
    }

    public boolean isMoreMenu() {
        return moreMenu;
    }

    public boolean isShieldMode() {
        return isShieldMode;
    }

    public boolean isShowRealAvatarAlert() {
        return showRealAvatarAlert;
    }

    public void setAchievementUrl(String achievementUrl) {
        this.achievementUrl = achievementUrl;
    }

    public void setAvatarCrop(boolean avatarCrop) {
        isAvatarCrop = avatarCrop;
    }


    public void setAvatarUploadTip(String avatarUploadTip) {
        this.avatarUploadTip = avatarUploadTip;
    }

    public void setEditComplete(String editComplete) {
        this.editComplete = editComplete;
    }

    public void setFillInformation(String fillInformation) {
        this.fillInformation = fillInformation;
    }

    public void setFirstRechargeText(String firstRechargeText) {
        this.firstRechargeText = firstRechargeText;
    }

    /**
     * Passing null clears the stored object, and the next getGameInviteInfo call then builds a
     * fresh empty one instead of returning null.
     */
    public void setGameInviteInfo(TogetherPlayInfo gameInviteInfo) {
        this.gameInviteInfo = gameInviteInfo;
    }

    public void setGuildRuleText(String guildRuleText) {
        this.guildRuleText = guildRuleText;
    }

    public void setIconPhoto(String iconPhoto) {
        this.iconPhoto = iconPhoto;
    }

    public void setIncomeText(String incomeText) {
        this.incomeText = incomeText;
    }

    public void setIntimateAlertText(String intimateAlertText) {
        this.intimateAlertText = intimateAlertText;
    }

    public void setLevelUrl(String levelUrl) {
        this.levelUrl = levelUrl;
    }

    public void setLimits(List<LimitBean> limits) {
        this.limits = limits;
    }

    public void setLoveGodSwitchTip(String loveGodSwitchTip) {
        this.loveGodSwitchTip = loveGodSwitchTip;
    }

    public void setMatchHangUpTip(String matchHangUpTip) {
        this.matchHangUpTip = matchHangUpTip;
    }

    public void setMoreMenu(boolean moreMenu) {
        this.moreMenu = moreMenu;
    }

    public void setMusicCopyright(String musicCopyright) {
        this.musicCopyright = musicCopyright;
    }

    public void setPerfectInformation(String perfectInformation) {
        this.perfectInformation = perfectInformation;
    }

    public void setPhotographGuideBoyTip(String photographGuideBoyTip) {
        this.photographGuideBoyTip = photographGuideBoyTip;
    }

    public void setPhotographGuideGirlContextTip(String photographGuideGirlContextTip) {
        this.photographGuideGirlContextTip = photographGuideGirlContextTip;
    }

    public void setPhotographGuideGirlTip(String photographGuideGirlTip) {
        this.photographGuideGirlTip = photographGuideGirlTip;
    }

    public void setPkTipContent(String pkTipContent) {
        this.pkTipContent = pkTipContent;
    }

    public void setProrUrl(String prorUrl) {
        this.prorUrl = prorUrl;
    }

    public void setRealAvatarManTitle(String realAvatarManTitle) {
        this.realAvatarManTitle = realAvatarManTitle;
    }

    public void setRealAvatarWomanTip(String realAvatarWomanTip) {
        this.realAvatarWomanTip = realAvatarWomanTip;
    }

    public void setRealAvatarWomanTitle(String realAvatarWomanTitle) {
        this.realAvatarWomanTitle = realAvatarWomanTitle;
    }

    public void setReceiveUbiText(String receiveUbiText) {
        this.receiveUbiText = receiveUbiText;
    }

    public void setRobotInfo(RobotInfoConversation robotInfo) {
        this.robotInfo = robotInfo;
    }

    /**
     * Returns this so calls can be chained, unlike every other setter here, which returns void.
     */
    public AppTextMapEntity setShieldMode(boolean shieldMode) {
        isShieldMode = shieldMode;
        return this;
    }

    public void setShowRealAvatarAlert(boolean showRealAvatarAlert) {
        this.showRealAvatarAlert = showRealAvatarAlert;
    }

    public void setStatisticsConfigUrl(String statisticsConfigUrl) {
        this.statisticsConfigUrl = statisticsConfigUrl;
    }

    @Keep
    public static class LimitBean {
        public String channel;
        public int versionCode;
    }

    /**
     * Public fields with no accessors; isOpen defaults to false, and the title, the content and
     * both style lists stay null until assigned.
     */
    public static class RobotInfoConversation {
        public boolean isOpen;
        public String robotTitle;
        public String robotContent;
        public List<String> firstStyles;
        public List<String> secondStyles;

    }
    /**
     * A new instance has isOpen false and all strings null, which is exactly what
     * getGameInviteInfo returns when nothing was set.
     */
    public static class TogetherPlayInfo { // 一起玩信息
        public boolean isOpen; // 是否开启一起玩
        public String gameQuestionUrl; // 一起玩问题反馈
        public String gameTitle; //游戏标题
        public String gameContent; //游戏说明文案
    }
}
