/*
 * WeChat's answer to a sign-in code: the access token and the user's openid.
 */
package com.eltalin.base.network.entity.login;

public class WXTokenEntity {
    public String access_token;
    public String openid;
}
