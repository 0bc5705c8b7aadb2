/*
 * The user's union state (api/society/user) and the creation form's details (api/society/applyDetail):
 * page 0 no union (allow_create, or not_create_msg why not), 1 an application under review (apply),
 * 2 a member (society); host prefixes the logo paths; exitStatus 1 while a request to leave waits;
 * wcConfig the help contact shown while under review; the form's cost, standard_text and is_allow.
 */
package com.eltalin.base.network.entity.mine.union;

public class ApplyUnionBean {
    private int page;
    private UnionBean apply;
    private UnionBean society;
    private String host;
    private int exitStatus;
    private boolean allow_create;
    private String not_create_msg;
    private WxConfig wcConfig;
    private String cost;
    private String standard_text;
    private boolean is_allow;

    /** The help contact: a title, a QR code picture and a WeChat id. */
    public static class WxConfig {
        public String title;
        public String code;
        public String wx;
    }

    public int getPage() {
        return page;
    }

    public UnionBean getApply() {
        return apply;
    }

    public UnionBean getSociety() {
        return society;
    }

    public String getHost() {
        return host;
    }

    public int getExitStatus() {
        return exitStatus;
    }

    public boolean isAllow_create() {
        return allow_create;
    }

    public String getNot_create_msg() {
        return not_create_msg;
    }

    public WxConfig getWcConfig() {
        return wcConfig;
    }

    public String getCost() {
        return cost;
    }

    public String getStandard_text() {
        return standard_text;
    }

    public boolean isIs_allow() {
        return is_allow;
    }
}
