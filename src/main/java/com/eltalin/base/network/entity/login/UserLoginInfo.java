/*
 * Models a login or registration result: an event string naming which of the two happened, and a
 * nested LoginInfo holding the user's identity, tokens, profile completion and account-binding
 * flags. The outer object always starts with an empty LoginInfo, so getUserInfo returns non-null
 * unless setUserInfo was given null. LoginInfo.getGender fills in a default from UserSession when
 * no gender is set, and both toString methods join the fields into one string.
 */
package com.eltalin.base.network.entity.login;

import com.eltalin.base.UserSession;

public class UserLoginInfo {
    // 注册
    public static final String EVENT_TYPE_REGISTER = "register";
    // 登录
    public static final String EVENT_TYPE_LOGIN = "login";

    private String event;
    /**
     * Created up front so callers can set fields on getUserInfo() without a null check.
     */
    private LoginInfo userInfo = new LoginInfo();

    public String getEvent() {
        return event;
    }

    public LoginInfo getUserInfo() {
        return userInfo;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    /**
     * Replaces the LoginInfo created at construction; passing null makes getUserInfo return null.
     */
    public void setUserInfo(LoginInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public String toString() {
        // Embeds userInfo through its own toString, so the output nests the LoginInfo fields
        // inside this one.
        return "UserLoginInfo{" +
                "event='" + event + '\'' +
                ", userInfo=" + userInfo +
                '}';
    }

    /**
     * gender and uid are boxed Integers and may be null. Unboxing getUid() into an int when uid
     * was never set throws NullPointerException.
     */
    public static class LoginInfo {

        private String title;
        private Integer gender;
        private Integer uid;
        private String userName;
        private String avatar;
        private String accid;
        private String rongappid;
        private String netToken;
        private String apiToken;
        private String nationCode;
        private String mobile;
        /**
         * completion, banRights and the boolean fields default to 0 or false when never set.
         */
        private int completion;
        private boolean sayu;
        private String cookie;
        private int banRights;

        public String getAccid() {
            return accid;
        }

        public String getApiToken() {
            return apiToken;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getBanRights() {
            return banRights;
        }

        public int getCompletion() {
            return completion;
        }

        public String getCookie() {
            return cookie;
        }

        public Integer getGender() {
            // Treats both null and 0 as unset, asks UserSession for the default and writes it back
            // into the field, so after this read toString shows the stored value. For example,
            // gender 0 becomes the UserSession default on first read, while gender 1 is returned
            // unchanged.
            if (gender == null || gender == 0) {
                gender = UserSession.getDefaultGender();
            }
            return gender;
        }

        public String getMobile() {
            return mobile;
        }

        public String getNationCode() {
            return nationCode;
        }

        public String getNetToken() {
            return netToken;
        }

        public String getRongappid() {
            return rongappid;
        }

        public String getTitle() {
            return title;
        }

        public Integer getUid() {
            return uid;
        }

        public String getUserName() {
            return userName;
        }

        public boolean isSayu() {
            return sayu;
        }

        public void setAccid(String accid) {
            this.accid = accid;
        }

        public void setApiToken(String apiToken) {
            this.apiToken = apiToken;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setBanRights(int banRights) {
            this.banRights = banRights;
        }

        public void setCompletion(int completion) {
            this.completion = completion;
        }

        public void setCookie(String cookie) {
            this.cookie = cookie;
        }

        public void setGender(Integer gender) {
            this.gender = gender;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setNationCode(String nationCode) {
            this.nationCode = nationCode;
        }

        public void setNetToken(String netToken) {
            this.netToken = netToken;
        }

        public void setRongappid(String rongappid) {
            this.rongappid = rongappid;
        }

        public void setSayu(boolean sayu) {
            this.sayu = sayu;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUid(Integer uid) {
            this.uid = uid;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public boolean isBindFacebookFlag() {
            return bindFacebookFlag;
        }

        public boolean isBindGoogleFlag() {
            return bindGoogleFlag;
        }

        public boolean isBindWeiXinFlag() {
            return bindWeiXinFlag;
        }

        private boolean bindFacebookFlag;
        private boolean bindGoogleFlag;
        private boolean bindWeiXinFlag;

        /**
         * The binding flags default to false. Only setBindGoogleFlag returns this for chaining;
         * the other two binding setters return void.
         */
        public LoginInfo setBindGoogleFlag(boolean bindGoogleFlag) {
            this.bindGoogleFlag = bindGoogleFlag;
            return this;
        }

        public void setBindFacebookFlag(boolean bindFacebookFlag) {
            this.bindFacebookFlag = bindFacebookFlag;
        }

        public void setBindWeiXinFlag(boolean bindWeiXinFlag) {
            this.bindWeiXinFlag = bindWeiXinFlag;
        }

        private boolean superAdmin;

        public boolean isSuperAdmin() {
            return superAdmin;
        }

        public void setSuperAdmin(boolean superAdmin) {
            this.superAdmin = superAdmin;
        }

        @Override
        public String toString() {
            // Reads the raw gender field rather than calling getGender, so it can show null or 0
            // until getGender has been called once.
            return "LoginInfo{" +
                    "title='" + title + '\'' +
                    ", gender=" + gender +
                    ", uid=" + uid +
                    ", userName='" + userName + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", accid='" + accid + '\'' +
                    ", rongappid='" + rongappid + '\'' +
                    ", netToken='" + netToken + '\'' +
                    ", apiToken='" + apiToken + '\'' +
                    ", nationCode='" + nationCode + '\'' +
                    ", mobile='" + mobile + '\'' +
                    ", completion=" + completion +
                    ", sayu=" + sayu +
                    ", cookie='" + cookie + '\'' +
                    ", banRights=" + banRights +
                    ", superAdmin=" + superAdmin +
                    ", bindWeiXinFlag=" + bindWeiXinFlag +
                    '}';
        }

        // whether the account passed the real-name check.
        private boolean verified;

        public boolean isVerified() {
            return verified;
        }
    }
}
