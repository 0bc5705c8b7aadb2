/*
 * The app's event log for product analytics: named events with their parameters and the page the
 * user is on, recorded through AnalyticsTracker.
 */
package common;

import java.util.HashMap;
import java.util.Map;

import analytics.AnalyticsTracker;

public class Analytics {
    private static final Analytics instance = new Analytics();
    private String currentPage = "";

    public static class Event {
        public static final String EVENT_BOTTOM_CATEGORY_CLICK = "bottom_category_click";
        public static final String EVENT_APP_BACKGROUND = "app_background";
    }

    public static Analytics getInstance() {
        return instance;
    }

    public static Map<String, String> buildParams(String category) {
        Map<String, String> params = new HashMap<>();
        params.put("category", category);
        return params;
    }

    public void logEvent(String event, Map<String, String> params) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            AnalyticsTracker.getInstance().trackEvent(event, entry.getKey(), entry.getValue());
        }
    }

    public void setCurrentPage(String page) {
        currentPage = page;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public void onAppBackground() {
        AnalyticsTracker.getInstance().trackEvent(Event.EVENT_APP_BACKGROUND, "page", currentPage);
    }

    /** Forgets the signed-out user's page. */
    public void reset() {
        currentPage = "";
    }

    // account part: who signed in, and how (sign-up or login, by which method).
    public static void setUserId(String userId) {
        AnalyticsTracker.getInstance().trackEvent("set_user_id", "user_id", userId);
    }

    public static void trackLogin(String method) {
        AnalyticsTracker.getInstance().trackEvent("login", "method", method);
    }

    public static void trackRegister(String method) {
        AnalyticsTracker.getInstance().trackEvent("register", "method", method);
    }

    public void setUserInfo(com.eltalin.base.network.entity.login.UserLoginInfo.LoginInfo info) {
        AnalyticsTracker.getInstance().trackEvent("user_info", "uid", String.valueOf(info.getUid()));
    }

    // small part: the scene (the home tab's page) the events happen in.
    private String sceneId = "";

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getSceneId() {
        return sceneId;
    }
}
