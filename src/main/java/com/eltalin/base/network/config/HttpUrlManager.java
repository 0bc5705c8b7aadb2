/*
 * Reads and stores the server base address and an environment number in PreferenceStore, falling
 * back to a built-in address.
 */
package com.eltalin.base.network.config;

import android.text.TextUtils;

import com.eltalin.base.network.NetLayer;

import util.PreferenceStore;

public class HttpUrlManager {

    public static int getEnvironment() {
        // Returns 0 every time, whatever has been saved.
        return 0;
    }

    public static void saveEnvironment(int environment) {
        PreferenceStore.getInstance().put("system_environment", environment);
    }

    public static String getAppHttpUrl() {
        String url = (String) PreferenceStore.getInstance().get("system_http_url", "");
        // A null or empty stored value selects the default.
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        return "https://cdn.example/";
    }

    public static void saveHttpUrl(String url) {
        PreferenceStore.getInstance().put("system_http_url", url);
        // The URL is stored first, so anything that rereads getAppHttpUrl during changUrl sees the
        // new value.
        NetLayer.getInstance().changUrl();
    }

    /** The chat robot's reply service (server-sent events), stored as "system_chat_reply_url". */
    public static String getChatReplyUrl() {
        return storedUrl("system_chat_reply_url", "https://sse.chatreply.example/");
    }

    public static void saveChatReplyUrl(String url) {
        PreferenceStore.getInstance().put("system_chat_reply_url", url);
    }

    /** The file host (the emoji zip), stored as "system_file_url"; the given address when none is stored. */
    public static String getFileUrl(String defaultUrl) {
        return storedUrl("system_file_url", defaultUrl);
    }

    public static void saveFileUrl(String url) {
        PreferenceStore.getInstance().put("system_file_url", url);
    }

    /** The address stored under key; the given one when none is stored. */
    private static String storedUrl(String key, String defaultUrl) {
        String url = (String) PreferenceStore.getInstance().get(key, "");
        return TextUtils.isEmpty(url) ? defaultUrl : url;
    }
}
