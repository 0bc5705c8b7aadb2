/*
 * The body of a phone sign-in: the mobile with its nation code and either the password's digest or
 * the code sent by SMS, with the device's risk id and push id. An unknown mobile signed in by code
 * is registered.
 */
package com.eltalin.base.network.entity.login;

public class LoginOrRegisterRequest {
    private String mobile;
    private String passWord;
    private int nationCode;
    private String verifyCode;
    private String shumeiDeviceId;
    private String geTuiPushId;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public int getNationCode() {
        return nationCode;
    }

    public void setNationCode(int nationCode) {
        this.nationCode = nationCode;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getShumeiDeviceId() {
        return shumeiDeviceId;
    }

    public void setShumeiDeviceId(String shumeiDeviceId) {
        this.shumeiDeviceId = shumeiDeviceId;
    }

    public String getGeTuiPushId() {
        return geTuiPushId;
    }

    public void setGeTuiPushId(String geTuiPushId) {
        this.geTuiPushId = geTuiPushId;
    }
}
