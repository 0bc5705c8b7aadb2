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

    // call part: list exposure (a row counts as seen once per list, timed while it stays on screen) and taps
    public static class AnalyticsEvent {
        public static final String EVENT_CALL_LIST_EXPOSE = "call_list_expose";
        public static final String EVENT_CALL_LIST_EXPOSE_TIME = "call_list_expose_time";
        public static final String EVENT_CALL_LIST_AVATAR_CLICK = "call_list_avatar_click";
        public static final String EVENT_CALL_LIST_CALL_CLICK = "call_list_call_click";
    }

    public static class ButtonId {
        public static final String AVATAR = "avatar";
        public static final String VIDEO_CALL = "video_call";
        public static final String VOICE_CALL = "voice_call";
    }

    private final Map<String, Long> timedEvents = new HashMap<>();

    public static com.eltalin.base.network.entity.PostHogRecord newRecord() {
        return new com.eltalin.base.network.entity.PostHogRecord();
    }

    public String getSceneId() {
        return currentPage;
    }

    public void track(String event, com.eltalin.base.network.entity.PostHogRecord record) {
        AnalyticsTracker.getInstance().trackEvent(event, "record", new com.google.gson.Gson().toJson(record));
    }

    /** Tracks the event now and starts timing timedEvent under key until removeTimedEvent(key). */
    public synchronized void trackWithDuration(String event, String timedEvent, com.eltalin.base.network.entity.PostHogRecord record, String key) {
        track(event, record);
        timedEvents.put(key, System.currentTimeMillis());
    }

    /** Ends the timing of key: its duration (seconds) is tracked; an unknown key does nothing. */
    public synchronized void removeTimedEvent(String key) {
        Long start = timedEvents.remove(key);
        if (start != null) {
            AnalyticsTracker.getInstance().trackEvent(key, "duration", String.valueOf((System.currentTimeMillis() - start) / 1000.0));
        }
    }

    /** A scroll that moved the list (more than a pixel). */
    public boolean isEffectiveScroll(int dx, int dy) {
        return Math.abs(dx) > 1 || Math.abs(dy) > 1;
    }

    /** Whether the view is shown on screen by at least half its height. */
    public boolean isViewVisible(android.view.View view) {
        if (view == null || !view.isShown()) {
            return false;
        }
        android.graphics.Rect rect = new android.graphics.Rect();
        return view.getLocalVisibleRect(rect) && rect.height() * 2 >= view.getHeight();
    }

    /** The adapter positions of the list's rows on screen; withPartial also counts rows less than half shown. */
    public java.util.List<Integer> getVisiblePositions(androidx.recyclerview.widget.RecyclerView recyclerView, boolean withPartial) {
        java.util.List<Integer> positions = new java.util.ArrayList<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            android.view.View child = recyclerView.getChildAt(i);
            if (withPartial || isViewVisible(child)) {
                positions.add(recyclerView.getChildAdapterPosition(child));
            }
        }
        return positions;
    }

    /** The rows that count as seen: those shown by at least half. */
    public java.util.List<Integer> getExposurePositions(androidx.recyclerview.widget.RecyclerView recyclerView) {
        return getVisiblePositions(recyclerView, false);
    }
}
