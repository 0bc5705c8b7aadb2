/*
 * A banner of the room list: picture and where a tap leads.
 */
package com.eltalin.base.network.entity.chatroom;

import java.io.Serializable;

public class BannerData implements Serializable {
    private int id;
    private String pic;
    private String title;
    private String url;
    private int type;
    private String intentType;
    private String intentId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIntentType() {
        return intentType;
    }

    public void setIntentType(String intentType) {
        this.intentType = intentType;
    }

    public String getIntentId() {
        return intentId;
    }

    public void setIntentId(String intentId) {
        this.intentId = intentId;
    }

    // the page a banner opens
    public String getLink() {
        return getUrl();
    }
}
