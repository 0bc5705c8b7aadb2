/*
 * An album GIF of the emoji panel (the message module's albums): its id, cover picture and title; enable is false
 * for the one picked last.
 */
package com.eltalin.base.richtext.entity;

public class AlbumsResponse {
    private String aid;
    private String coverpic;
    private String title;
    private boolean enable = true;

    public String getAid() {
        return aid;
    }

    public String getCoverpic() {
        return coverpic;
    }

    public void setCoverpic(String coverpic) {
        this.coverpic = coverpic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
