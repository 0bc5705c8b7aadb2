/*
 * Server data: who may trigger one kind of notice (contenttype 1 dynamic, 2 connect, 3 comment,
 * 4 zan); settype 1 everyone, 2 the followed, 3 friends, 4 off.
 */
package com.eltalin.base.network.entity;

public class DynamicNoticeSettingBean {
    private String contenttype;
    private String settype;

    public String getContenttype() {
        return contenttype;
    }

    public String getSettype() {
        return settype;
    }
}
