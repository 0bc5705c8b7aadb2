/*
 * What an assistant (system) message shows: title and content (with phrases that link to a route), avatar,
 * picture, key/value rows, the button's title, and where a tap leads (a web address, else an app route).
 */
package com.eltalin.base.network.entity.message;

import java.util.List;

public class AssistantMsgDetail {
    private String title;
    private String content;
    private String contentWord;
    private String avatar;
    private String picture;
    private String buttonTitle;
    private String clickUrl;
    private String jumpAndroidPath;
    private String reason;
    private String subtitleKey;
    private String subtitleValue;
    private List<Highlight> titleHighlights;
    private List<Highlight> contentHighlights;
    private List<ContentData> conArray;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentWord() {
        return contentWord;
    }

    public void setContentWord(String contentWord) {
        this.contentWord = contentWord;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getJumpAndroidPath() {
        return jumpAndroidPath;
    }

    public void setJumpAndroidPath(String jumpAndroidPath) {
        this.jumpAndroidPath = jumpAndroidPath;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getSubtitleKey() {
        return subtitleKey;
    }

    public void setSubtitleKey(String subtitleKey) {
        this.subtitleKey = subtitleKey;
    }

    public String getSubtitleValue() {
        return subtitleValue;
    }

    public void setSubtitleValue(String subtitleValue) {
        this.subtitleValue = subtitleValue;
    }

    public List<Highlight> getTitleHighlights() {
        return titleHighlights;
    }

    public void setTitleHighlights(List<Highlight> titleHighlights) {
        this.titleHighlights = titleHighlights;
    }

    public List<Highlight> getContentHighlights() {
        return contentHighlights;
    }

    public void setContentHighlights(List<Highlight> contentHighlights) {
        this.contentHighlights = contentHighlights;
    }

    public List<ContentData> getConArray() {
        return conArray;
    }

    public void setConArray(List<ContentData> conArray) {
        this.conArray = conArray;
    }

    /** A phrase of the text that links to a route. */
    public static class Highlight {
        private String highlightContent;
        private String jumpRoute;

        public String getHighlightContent() {
            return highlightContent;
        }

        public void setHighlightContent(String highlightContent) {
            this.highlightContent = highlightContent;
        }

        public String getJumpRoute() {
            return jumpRoute;
        }

        public void setJumpRoute(String jumpRoute) {
            this.jumpRoute = jumpRoute;
        }
    }

    /** A key/value row. */
    public static class ContentData {
        private String keys;
        private String values;

        public String getKeys() {
            return keys;
        }

        public void setKeys(String keys) {
            this.keys = keys;
        }

        public String getValues() {
            return values;
        }

        public void setValues(String values) {
            this.values = values;
        }
    }
}
