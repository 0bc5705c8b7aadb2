/*
 * The answer to a good code check: the cookie that lets the next step (a new password, a new
 * phone) act for that phone.
 */
package com.eltalin.base.network.entity.login;

public class CheckVerifyCode {
    private String cookie;

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }
}
