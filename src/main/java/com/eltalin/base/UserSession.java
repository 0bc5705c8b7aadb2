/*
 * The signed-in user's session, kept in PreferenceStore so that it outlives the process. A user is
 * signed in while an API token is stored.
 */
package com.eltalin.base;

import android.text.TextUtils;

import util.PreferenceStore;

public class UserSession {
    private static final String KEY_API_TOKEN = "api_token";

    public static String getApiToken() {
        return PreferenceStore.getInstance().getString(KEY_API_TOKEN, "");
    }

    public static boolean isLogin() {
        return !TextUtils.isEmpty(getApiToken());
    }
}
