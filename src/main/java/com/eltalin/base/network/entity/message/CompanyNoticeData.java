/*
 * An official notice (a broadcast message's JSON extra): title, content, cover image, the page it links to, and
 * the time it was received.
 */
package com.eltalin.base.network.entity.message;

public class CompanyNoticeData {
    private String title;
    private String content;
    private String image;
    private String url;
    private long time;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
