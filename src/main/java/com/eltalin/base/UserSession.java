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

    /** The signed-in user's id ("uid" in the session), empty when signed out. */
    public static String getUserId() {
        return PreferenceStore.getInstance().getString("uid", "");
    }

    /** The gender a profile without one is shown with (1 male, 2 female; stored as "default_gender"). */
    public static int getDefaultGender() {
        return (Integer) PreferenceStore.getInstance().get("default_gender", 1);
    }
}
