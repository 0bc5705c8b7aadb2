/*
 * Bus event with everything needed to play a full-screen gift animation: gift identity and name,
 * animation sources (GIF, SVGA image and config, MP4), sound, sender and receiver names, and
 * amount and worth. It has two constructors. The longer one also sets the dynamic effect, the
 * receiver uid list and the sender uid; the shorter one leaves them at 0 or null. Every field can
 * be changed afterwards through plain getters and setters.
 */
package com.eltalin.base.rxbus.chatroom;

import com.eltalin.base.eventbus.base.BaseBusEvent;

import java.util.List;

public class ShowGiftFullScreenAnimEvent extends BaseBusEvent {
    private int giftId;
    private String giftName;
    private String gifPath;
    private String speContent;
    private String svgaImage;
    private String mp4;
    private String fromNick;
    private String fromAvatar;
    private String toNick;
    private String giftIcon;
    private int giftNum;
    private String giftUnit;
    private String sound_file;
    private String svgaConfig;
    /**
     * Plain int with no checks; it is 0 when the shorter constructor is used.
     */
    private int dynamicEffect;
    /**
     * Null after the shorter constructor; otherwise it is the caller's own list, stored by
     * reference, so later changes to that list show up here.
     */
    private List<String> receiverUids;
    private String fromUidString;
    /**
     * Set by both constructors through the worth parameter, which comes right after giftNum.
     */
    private int worth;

    /**
     * Parameter order differs from the field order: giftUnit comes before giftNum, then worth,
     * sound_file and svgaConfig. Because many neighbouring parameters share a type, swapped
     * arguments still compile. For example, passing (…, "rose", 3, 100, …) gives giftUnit "rose",
     * giftNum 3 and worth 100.
     */
    public ShowGiftFullScreenAnimEvent(int giftId, String giftName, String gifPath, String speContent, String svgaImage, String mp4, String fromNick, String fromAvatar, String toNick, String giftIcon, String giftUnit, int giftNum, int worth, String sound_file, String svgaConfig) {
        this.giftId = giftId;
        this.giftName = giftName;
        this.gifPath = gifPath;
        this.speContent = speContent;
        this.svgaImage = svgaImage;
        this.mp4 = mp4;
        this.fromNick = fromNick;
        this.fromAvatar = fromAvatar;
        this.toNick = toNick;
        this.giftIcon = giftIcon;
        this.giftUnit = giftUnit;
        this.giftNum = giftNum;
        this.sound_file = sound_file;
        this.svgaConfig = svgaConfig;
        this.worth = worth;
    }

    /**
     * Same first fifteen parameters, in the same order, as the shorter constructor, followed by
     * dynamicEffect, receiverUids and fromUidString.
     */
    public ShowGiftFullScreenAnimEvent(int giftId, String giftName, String gifPath, String speContent, String svgaImage, String mp4, String fromNick, String fromAvatar, String toNick, String giftIcon, String giftUnit, int giftNum, int worth, String sound_file, String svgaConfig, int dynamicEffect, List<String> receiverUids, String fromUidString) {
        this.giftId = giftId;
        this.giftName = giftName;
        this.gifPath = gifPath;
        this.speContent = speContent;
        this.svgaImage = svgaImage;
        this.mp4 = mp4;
        this.fromNick = fromNick;
        this.fromAvatar = fromAvatar;
        this.toNick = toNick;
        this.giftIcon = giftIcon;
        this.giftUnit = giftUnit;
        this.giftNum = giftNum;
        this.sound_file = sound_file;
        this.svgaConfig = svgaConfig;
        this.dynamicEffect = dynamicEffect;
        this.receiverUids = receiverUids;
        this.fromUidString = fromUidString;
        this.worth = worth;
    }

    public int getDynamicEffect() {
        return dynamicEffect;
    }

    public void setDynamicEffect(int dynamicEffect) {
        this.dynamicEffect = dynamicEffect;
    }

    /**
     * May return null when the shorter constructor built the event; callers must check before
     * iterating.
     */
    public List<String> getReceiverUids() {
        return receiverUids;
    }

    public void setReceiverUids(List<String> receiverUids) {
        this.receiverUids = receiverUids;
    }

    public String getFromUidString() {
        return fromUidString;
    }

    public void setFromUidString(String fromUidString) {
        this.fromUidString = fromUidString;
    }

    /**
     * Getter and setter names keep the underscore of the sound_file field.
     */
    public String getSound_file() {
        return sound_file;
    }

    public void setSound_file(String sound_file) {
        this.sound_file = sound_file;
    }

    /**
     * Returned as stored; this class neither parses nor checks the config.
     */
    public String getSvgaConfig() {
        return svgaConfig;
    }

    public void setSvgaConfig(String svgaConfig) {
        this.svgaConfig = svgaConfig;
    }

    public int getWorth() {
        return worth;
    }

    public void setWorth(int worth) {
        this.worth = worth;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public String getFromAvatar() {
        return fromAvatar;
    }

    public void setFromAvatar(String fromAvatar) {
        this.fromAvatar = fromAvatar;
    }

    public String getGiftUnit() {
        return giftUnit;
    }

    public void setGiftUnit(String giftUnit) {
        this.giftUnit = giftUnit;
    }

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGifPath() {
        return gifPath;
    }

    public void setGifPath(String gifPath) {
        this.gifPath = gifPath;
    }

    public String getSpeContent() {
        return speContent;
    }

    public void setSpeContent(String speContent) {
        this.speContent = speContent;
    }

    public String getSvgaImage() {
        return svgaImage;
    }

    public void setSvgaImage(String svgaImage) {
        this.svgaImage = svgaImage;
    }

    public String getFromNick() {
        return fromNick;
    }

    public void setFromNick(String fromNick) {
        this.fromNick = fromNick;
    }

    public String getToNick() {
        return toNick;
    }

    public void setToNick(String toNick) {
        this.toNick = toNick;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public String getMp4() {
        return mp4;
    }

    public void setMp4(String mp4) {
        this.mp4 = mp4;
    }
}
