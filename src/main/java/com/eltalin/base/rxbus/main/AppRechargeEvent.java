/*
 * Bus event: an ad banner tap: type 12 enters the chat room named in url (JSON), others show the banner dialog.
 */
package com.eltalin.base.rxbus.main;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class AppRechargeEvent extends BaseBusEvent {
    private int type;
    private String url;

    public AppRechargeEvent() {
    }

    public AppRechargeEvent(int type, String url) {
        this.type = type;
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    // the banner's picture (the banner dialog shows it)
    private String pic;

    public AppRechargeEvent(int type, String url, String pic) {
        this(type, url);
        this.pic = pic;
    }

    public String getPic() {
        return pic;
    }
}
