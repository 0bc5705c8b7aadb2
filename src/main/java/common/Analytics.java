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

    // who signed in, and how (sign-up or login, by which method).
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

    // the list screens' PostHog events (exposure, exposure time, clicks) and the scene they happen in
    public enum AnalyticsEvent {
        EVENT_ACTIVE_MESSAGE_LIST_CLICK, EVENT_ACTIVE_MESSAGE_LIST_EXPOSE,
        EVENT_ACTIVE_MESSAGE_LIST_EXPOSE_TIME, EVENT_ALL_MESSAGE_LIST_CLICK, EVENT_ALL_MESSAGE_LIST_EXPOSE,
        EVENT_ALL_MESSAGE_LIST_EXPOSE_TIME, EVENT_CALL_LIST_AVATAR_CLICK, EVENT_CALL_LIST_CALL_CLICK,
        EVENT_CALL_LIST_EXPOSE, EVENT_CALL_LIST_EXPOSE_TIME, EVENT_COMMUNITY_DISCOVER_CHANGE_CLICK,
        EVENT_COMMUNITY_DISCOVER_CLICK, EVENT_COMMUNITY_DISCOVER_EXPOSE, EVENT_COMMUNITY_DYNAMIC_ACCUSE_CLICK,
        EVENT_COMMUNITY_DYNAMIC_AVATAR_CLICK, EVENT_COMMUNITY_DYNAMIC_EXPOSE,
        EVENT_COMMUNITY_DYNAMIC_EXPOSE_TIME, EVENT_COMMUNITY_DYNAMIC_PHOTO_CHANGE_CLICK,
        EVENT_COMMUNITY_DYNAMIC_PHOTO_CLICK, EVENT_COMMUNITY_DYNAMIC_PHOTO_SMALL_CLICK,
        EVENT_COMMUNITY_DYNAMIC_VIDEO_CLICK, EVENT_COMMUNITY_DYNAMIC_VIDEO_EXPOSE,
        EVENT_COMMUNITY_DYNAMIC_VIDEO_EXPOSE_TIME, EVENT_COMMUNITY_DYNAMIC_VOICE_CLICK,
        EVENT_COMMUNITY_DYNAMIC_VOICE_EXPOSE, EVENT_COMMUNITY_DYNAMIC_VOICE_EXPOSE_TIME,
        EVENT_COMMUNITY_FOLLOW_ACCUSE_CLICK, EVENT_COMMUNITY_FOLLOW_AVATAR_CLICK,
        EVENT_COMMUNITY_FOLLOW_EXPOSE, EVENT_COMMUNITY_FOLLOW_EXPOSE_TIME,
        EVENT_COMMUNITY_FOLLOW_PHOTO_CHANGE_CLICK, EVENT_COMMUNITY_FOLLOW_PHOTO_CLICK,
        EVENT_COMMUNITY_FOLLOW_PHOTO_SMALL_CLICK, EVENT_DETAIL_DYNAMIC_EXPOSE,
        EVENT_DETAIL_DYNAMIC_EXPOSE_TIME, EVENT_DETAIL_DYNAMIC_PHOTO_CHANGE_CLICK,
        EVENT_DETAIL_DYNAMIC_PHOTO_CLICK, EVENT_DETAIL_DYNAMIC_PHOTO_SMALL_CLICK, EVENT_DETAIL_EXPOSE,
        EVENT_DETAIL_EXPOSE_TIME, EVENT_DETAIL_PHOTO_EXPOSE, EVENT_DETAIL_PHOTO_SCROLL,
        EVENT_DETAIL_PHOTO_SCROLL_CLICK, EVENT_DETAIL_PHOTO_SMALL_CLICK, EVENT_DETAIL_SPACE_EXPOSE,
        EVENT_DETAIL_TAB_CLICK_OR_SCROLL, EVENT_DETAIL_VOICE_CLICK, EVENT_DYNAMIC_TOPIC_ACCUSE_CLICK,
        EVENT_DYNAMIC_TOPIC_AVATAR_CLICK, EVENT_DYNAMIC_TOPIC_EXPOSE, EVENT_DYNAMIC_TOPIC_EXPOSE_TIME,
        EVENT_DYNAMIC_TOPIC_PHOTO_CHANGE_CLICK, EVENT_DYNAMIC_TOPIC_PHOTO_CLICK,
        EVENT_DYNAMIC_TOPIC_PHOTO_SMALL_CLICK, EVENT_FRIEND_LIST_CLICK, EVENT_FRIEND_LIST_EXPOSE,
        EVENT_FRIEND_LIST_EXPOSE_TIME, EVENT_POPUP_CLICK, EVENT_POPUP_EXPOSE,
        EVENT_PRIVATE_MESSAGE_PHOTO_CLICK, EVENT_PRIVATE_MESSAGE_PHOTO_EXPOSE,
        EVENT_PRIVATE_MESSAGE_PHOTO_SCROLL_CLICK, EVENT_PRIVATE_MESSAGE_PHOTO_SMALL_CLICK,
        EVENT_UNREAD_MESSAGE_LIST_CLICK, EVENT_UNREAD_MESSAGE_LIST_EXPOSE,
        EVENT_UNREAD_MESSAGE_LIST_EXPOSE_TIME, EVENT_VISITOR_LIST_CLICK, EVENT_VISITOR_LIST_EXPOSE,
        EVENT_VISITOR_LIST_EXPOSE_TIME;

        /** The event's name as sent: the constant without EVENT_, in lower case. */
        public String eventName() {
            return name().substring("EVENT_".length()).toLowerCase(java.util.Locale.ROOT);
        }
    }

    private String sceneId = "";
    /** Exposure-time keys with the time their exposure started. */
    private final Map<String, Long> exposureStarts = new java.util.concurrent.ConcurrentHashMap<>();
    /** Exposure-time keys with the time event their exposure reports. */
    private final Map<String, AnalyticsEvent> exposureTimeEvents = new java.util.concurrent.ConcurrentHashMap<>();

    public static com.eltalin.base.network.entity.PostHogRecord newRecord() {
        return new com.eltalin.base.network.entity.PostHogRecord();
    }
    // the scene (the home tab's page) the events happen in.

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getSceneId() {
        return sceneId;
    }

    public void track(AnalyticsEvent event, com.eltalin.base.network.entity.PostHogRecord record) {
        AnalyticsTracker.getInstance().trackEvent(event.eventName(), "target_id", record.target_id);
    }

    /** Sends the exposure event and starts the exposure time under key (once until it is stopped). */
    public void trackExposure(AnalyticsEvent event, AnalyticsEvent timeEvent, com.eltalin.base.network.entity.PostHogRecord record, String key) {
        track(event, record);
        if (exposureStarts.putIfAbsent(key, android.os.SystemClock.elapsedRealtime()) == null && timeEvent != null) {
            exposureTimeEvents.put(key, timeEvent);
        }
    }

    /** Ends the exposure time under key: the time event carries the seconds shown. */
    public void stopExposureTime(String key) {
        Long start = exposureStarts.remove(key);
        AnalyticsEvent timeEvent = exposureTimeEvents.remove(key);
        if (start != null) {
            AnalyticsTracker.getInstance().trackEvent(timeEvent != null ? timeEvent.eventName() : key, "seconds",
                    String.valueOf((android.os.SystemClock.elapsedRealtime() - start) / 1000.0));
        }
    }

    /** A scroll counts for exposure when it moves the list vertically. */
    public boolean shouldExposeOnScroll(int dx, int dy) {
        return dy != 0;
    }

    /** The adapter positions of the rows wholly on screen. */
    public java.util.List<Integer> getVisiblePositions(androidx.recyclerview.widget.RecyclerView recyclerView) {
        return findVisiblePositions(recyclerView, true);
    }

    /** The adapter positions of the rows on screen, wholly (completely) or in part. */
    public java.util.List<Integer> findVisiblePositions(androidx.recyclerview.widget.RecyclerView recyclerView, boolean completely) {
        java.util.List<Integer> positions = new java.util.ArrayList<>();
        if (!(recyclerView.getLayoutManager() instanceof androidx.recyclerview.widget.LinearLayoutManager)) return positions;
        androidx.recyclerview.widget.LinearLayoutManager manager = (androidx.recyclerview.widget.LinearLayoutManager) recyclerView.getLayoutManager();
        int first = completely ? manager.findFirstCompletelyVisibleItemPosition() : manager.findFirstVisibleItemPosition();
        int last = completely ? manager.findLastCompletelyVisibleItemPosition() : manager.findLastVisibleItemPosition();
        for (int i = first; i >= 0 && i <= last; i++) positions.add(i);
        return positions;
    }

    public boolean isViewVisible(android.view.View view) {
        return view != null && view.isShown() && view.getLocalVisibleRect(new android.graphics.Rect());
    }

    // the button a list click was on
    public static class ButtonId {
        public static final String AVATAR = "avatar";
        public static final String VIDEO_CALL = "video_call";
        public static final String VOICE_CALL = "voice_call";
        public static final String REPORT = "report";
        public static final String ACCUSE = "accuse";
        // the video invitation card's buttons
        public static final String REFRESH = "button_refresh";
        public static final String DIAL_NORMAL = "button_normal_answer";
        public static final String SAY_HI = "button_say_hi";
        // the make-friend lists' buttons
        public static final String PROFILE = "button_profile";
        public static final String VIDEO = "button_video";
        public static final String VOICE = "button_voice";
        public static final String CHAT = "button_chat";
        // a topic page's posts
        public static final String TOPIC_AVATAR = "topic_avatar";
        public static final String TOPIC_ACCUSE = "topic_accuse";
        // the find tab's lists
        public static final String ITEM = "button_item";
        public static final String CHANGE = "button_change";
    }

    // the list an event happens in
    public static class SectionId {
        public static final String VIDEO_LIST = "community_find_video_list";
    }

    // the page an event happens on
    public static class AnalyticsScene {
        public static final String USER_DETAILS = "user_details";
        // the profile page's space tab
        public static final String PERSONAL_SPACE = "personal_space";
    }

    // the account switch reports the new account
    public void setUserInfo(String deviceId, String accid, String mobile) {
        AnalyticsTracker.getInstance().trackEvent("user_info", "accid", accid);
    }

    public String getDeviceId() {
        return core.AppConfigManager.getInstance().getDeviceId();
    }
}
