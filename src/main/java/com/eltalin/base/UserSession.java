/*
 * The signed-in user's session, kept in PreferenceStore so that it outlives the process. A user is
 * signed in while an API token is stored.
 */
package com.eltalin.base;

import android.text.TextUtils;

import com.eltalin.base.network.entity.login.UserLoginInfo;
import com.google.gson.Gson;

import util.PreferenceStore;

public class UserSession {
    private static final String KEY_API_TOKEN = "api_token";

    public static String getApiToken() {
        return PreferenceStore.getInstance().getString(KEY_API_TOKEN, "");
    }

    public static boolean isLogin() {
        return !TextUtils.isEmpty(getApiToken());
    }

    private static final String KEY_LOGIN_INFO = "login_info";

    /** The last sign-in's result as saveLoginInfo stored it; an empty one before any sign-in. */
    public static UserLoginInfo getLoginInfo() {
        String json = PreferenceStore.getInstance().getString(KEY_LOGIN_INFO, "");
        UserLoginInfo info = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, UserLoginInfo.class);
        return info == null ? new UserLoginInfo() : info;
    }

    /** Keeps the sign-in's result; its API token signs the user in. */
    public static void saveLoginInfo(UserLoginInfo info) {
        PreferenceStore.getInstance().putString(KEY_LOGIN_INFO, new Gson().toJson(info));
        PreferenceStore.getInstance().putString(KEY_API_TOKEN, info.getUserInfo().getApiToken());
    }

    /** The signed-in user's id, "" when nobody is signed in. */
    public static String getUid() {
        Integer uid = getLoginInfo().getUserInfo().getUid();
        return uid == null ? "" : String.valueOf(uid);
    }

    /** The gender assumed while the account has none (GUESS: male). */
    public static Integer getDefaultGender() {
        return 1;
    }
}
