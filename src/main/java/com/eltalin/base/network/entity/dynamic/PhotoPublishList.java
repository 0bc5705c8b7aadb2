/*
 * A cell of the publish screen's picture grid: a picked picture or video, or the add cell.
 */
package com.eltalin.base.network.entity.dynamic;

import java.io.Serializable;

public class PhotoPublishList implements Serializable {
    private String picUrl;
    private int type;

    /** A picked picture. */
    public PhotoPublishList(String picUrl) {
        this.picUrl = picUrl;
    }

    /** The add cell. */
    public PhotoPublishList() {
        this.type = -1;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
