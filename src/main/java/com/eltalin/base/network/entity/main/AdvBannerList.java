/*
 * An ad or banner: its picture, the link or in-app route (intentType) it opens, and the route's
 * extra values (userId, roomId ...).
 */
package com.eltalin.base.network.entity.main;

import com.alibaba.fastjson.JSONObject;

public class AdvBannerList {
    private String pic;
    private String link;
    private String intentType;
    private JSONObject extra;

    public String getPic() {
        return pic;
    }

    public String getLink() {
        return link;
    }

    public String getIntentType() {
        return intentType;
    }

    public JSONObject getExtra() {
        return extra;
    }
}
