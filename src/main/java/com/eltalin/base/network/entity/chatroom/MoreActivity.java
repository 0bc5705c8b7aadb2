/*
 * One of a room's activities that the server lists for its "more" panel and luck-game list: its key, name, page and
 * icon.
 */
package com.eltalin.base.network.entity.chatroom;

import java.io.Serializable;

public class MoreActivity implements Serializable {
    private String activityAk;
    private String activityName;
    private String activityUrl;
    private String imgUrl;

    public String getActivityAk() {
        return activityAk;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
