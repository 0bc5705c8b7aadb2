/*
 * A user of the find tab's call lists (api/skillOrder/callSkillList): the call button's type (1 video,
 * 2 voice, 3 chat), its price per minute and the row's label or address.
 */
package com.eltalin.base.network.entity.sayu;

import java.io.Serializable;

public class FindCallBean implements Serializable {
    private String uid;
    private String nickName;
    private String avatar;
    private String address;
    private String label;
    private boolean vip;
    private String vipIcon;
    private String price;
    private int callType;

    public String getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAddress() {
        return address;
    }

    public String getLabel() {
        return label;
    }

    public boolean isVip() {
        return vip;
    }

    public String getVipIcon() {
        return vipIcon;
    }

    public String getPrice() {
        return price;
    }

    public int getCallType() {
        return callType;
    }
}
