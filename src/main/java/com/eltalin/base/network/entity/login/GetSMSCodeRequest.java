/*
 * The body of a verification code request: the phone with its region code, what the code is for
 * (smsType 1: sign-in or binding, 2: finding the password) and how it is sent (type 1: text, 2: voice).
 */
package com.eltalin.base.network.entity.login;

public class GetSMSCodeRequest {
    private String regionCode;
    private String phone;
    private int smsType;
    private int type;

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getSmsType() {
        return smsType;
    }

    public void setSmsType(int smsType) {
        this.smsType = smsType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
