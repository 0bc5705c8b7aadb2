/*
 * One of a room's activities (luck games, red bags, tasks ...): its key, name, picture and page.
 */
package com.eltalin.base.network.entity.chatroom;

import java.io.Serializable;

public class MoreActivity implements Serializable {
    private String activityAk;
    private String activityName;
    private String activityUrl;
    private String imgUrl;

    public String getActivityAk() { return activityAk; }
    public String getActivityName() { return activityName; }
    public void setActivityName(String activityName) { this.activityName = activityName; }
    public String getActivityUrl() { return activityUrl; }
    public String getImgUrl() { return imgUrl; }
    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
}
