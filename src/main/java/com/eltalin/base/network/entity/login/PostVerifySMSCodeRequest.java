/*
 * The body of a code check: the phone with its region code, what the code was sent for (smsType)
 * and the code the user typed.
 */
package com.eltalin.base.network.entity.login;

public class PostVerifySMSCodeRequest {
    private String phone;
    private String regionCode;
    private int smsType;
    private String verifyCode;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public int getSmsType() {
        return smsType;
    }

    public void setSmsType(int smsType) {
        this.smsType = smsType;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
