/*
 * A full-screen gift effect waiting its turn in a room: who sent which gift to whom, and the
 * effect's sources (an alpha video, a GIF or an SVGA with its config, the sound, the special text).
 */
package com.eltalin.base.network.entity.chatroom;

import java.io.Serializable;

public class GiftFullScreenAnimInfo implements Serializable {
    private String sourceAvatar;
    private String sourceName;
    private String sourceId;
    private String targetName;
    private String giftIconUrl;
    private String giftName;
    private String targetId;
    private String gifPath;
    private String svgaImage;
    private String alphaVideoUrl;
    private String soundFile;
    private String speContent;
    private String svgaConfig;

    public GiftFullScreenAnimInfo() {
    }

    public GiftFullScreenAnimInfo(String sourceAvatar, String sourceName, String sourceId, String targetName,
                                  String giftIconUrl, String giftName, String targetId) {
        this.sourceAvatar = sourceAvatar;
        this.sourceName = sourceName;
        this.sourceId = sourceId;
        this.targetName = targetName;
        this.giftIconUrl = giftIconUrl;
        this.giftName = giftName;
        this.targetId = targetId;
    }

    public String getSourceAvatar() {
        return sourceAvatar;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getTargetName() {
        return targetName;
    }

    public String getGiftIconUrl() {
        return giftIconUrl;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getGifPath() {
        return gifPath;
    }

    public void setGifPath(String gifPath) {
        this.gifPath = gifPath;
    }

    public String getSvgaImage() {
        return svgaImage;
    }

    public void setSvgaImage(String svgaImage) {
        this.svgaImage = svgaImage;
    }

    public String getAlphaVideoUrl() {
        return alphaVideoUrl;
    }

    public void setAlphaVideoUrl(String alphaVideoUrl) {
        this.alphaVideoUrl = alphaVideoUrl;
    }

    public String getSoundFile() {
        return soundFile;
    }

    public void setSoundFile(String soundFile) {
        this.soundFile = soundFile;
    }

    public String getSpeContent() {
        return speContent;
    }

    public void setSpeContent(String speContent) {
        this.speContent = speContent;
    }

    public String getSvgaConfig() {
        return svgaConfig;
    }

    public void setSvgaConfig(String svgaConfig) {
        this.svgaConfig = svgaConfig;
    }
}
