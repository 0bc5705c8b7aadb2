/*
 * A voice or video of a post being published: its uploaded address and length.
 */
package com.eltalin.base.network.entity.dynamic;

import java.io.Serializable;

public class DynamicFile implements Serializable {
    private String url;
    private int duration;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
