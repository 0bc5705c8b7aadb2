/*
 * Records the app's analytics events (named event with its properties) to the log, in order; no
 * analytics service is linked into the native app.
 */
package analytics;

import java.util.LinkedHashMap;
import java.util.Map;

import util.AresLogger;

public class AnalyticsTracker {
    private static final AnalyticsTracker instance = new AnalyticsTracker();

    public static AnalyticsTracker getInstance() {
        return instance;
    }

    private void record(String event, Map<String, Object> properties) {
        AresLogger.log("Analytics", event + " " + properties);
    }

    public void trackEvent(String event, String key, String value) {
        Map<String, Object> properties = new LinkedHashMap<>();
        properties.put(key, value);
        record(event, properties);
    }

    public void trackPageEnter(String eventCode, String pageName, String fromPage) {
        Map<String, Object> properties = new LinkedHashMap<>();
        properties.put("page_name", pageName);
        properties.put("from_page", fromPage);
        record(eventCode, properties);
    }

    public void trackPageLeave(String pageCode, String pageName, String toPage, Map<String, Object> params) {
        Map<String, Object> properties = new LinkedHashMap<>();
        if (params != null) {
            properties.putAll(params);
        }
        properties.put("page_name", pageName);
        properties.put("to_page", toPage);
        record(pageCode, properties);
    }

    /** A call that could not be placed to the user (scene: "1对1视频" / "1对1语音"). */
    public void trackCallFailed(String userId, String userName, String scene) {
        recordUser("call_failed", userId, userName, "scene", scene);
    }

    /** A guard that the balance did not cover (scene: "守护"). */
    public void trackGuard(String userId, String userName, String scene) {
        recordUser("guard_failed", userId, userName, "scene", scene);
    }

    /** A user's profile opened from a list (from: the list, as "排行榜"). */
    public void trackProfileClick(String userId, String userName, String from) {
        recordUser("profile_click", userId, userName, "from", from);
    }

    private void recordUser(String event, String userId, String userName, String key, String value) {
        Map<String, Object> properties = new LinkedHashMap<>();
        properties.put("user_id", userId);
        properties.put("user_name", userName);
        properties.put(key, value);
        record(event, properties);
    }

    /** A page's view event: the page, the page shown next and the seconds it was shown. */
    public void trackPageView(String eventId, String pageCode, String toPage, double seconds) {
        Map<String, Object> properties = new LinkedHashMap<>();
        properties.put("page_code", pageCode);
        properties.put("to_page", toPage);
        properties.put("duration", seconds);
        record(eventId, properties);
    }

    public void trackPageExit(String eventId, String pageCode, String fromPage) {
        Map<String, Object> properties = new LinkedHashMap<>();
        properties.put("page_code", pageCode);
        properties.put("from_page", fromPage);
        record(eventId, properties);
    }

    /** A page's view, with when it was entered (ms) and its parameters (may be null). */
    public void trackPageView(String pageName, long startTime, Map<String, Object> params) {
        Map<String, Object> properties = new LinkedHashMap<>();
        if (params != null) {
            properties.putAll(params);
        }
        properties.put("page_name", pageName);
        properties.put("start_time", startTime);
        record("page_view", properties);
    }

    /** An action on a post (share, comment ...): the post, its author and when it was posted. */
    public void trackDynamic(String dynamicId, String userId, String userName, String action, String time) {
        Map<String, Object> properties = new LinkedHashMap<>();
        properties.put("dynamic_id", dynamicId);
        properties.put("user_id", userId);
        properties.put("user_name", userName);
        properties.put("action", action);
        properties.put("time", time);
        record("dynamic_action", properties);
    }

    /** A tap on a user (avatar or name) in a list: who, and on which page. */
    public void trackUserClick(String userId, String userName, String page) {
        Map<String, Object> properties = new LinkedHashMap<>();
        properties.put("user_id", userId);
        properties.put("user_name", userName);
        properties.put("page", page);
        record("user_click", properties);
    }

    /** An event a web page reports, with its properties. */
    public void track(String event, org.json.JSONObject properties) {
        Map<String, Object> map = new LinkedHashMap<>();
        if (properties != null) {
            for (java.util.Iterator<String> it = properties.keys(); it.hasNext(); ) {
                String key = it.next();
                map.put(key, properties.opt(key));
            }
        }
        record(event, map);
    }

    /** A gift that could not be sent to the user (balance short or refused; scene: "私聊送礼" ...). */
    public void trackSendGiftFailure(String userId, String userName, String scene) {
        Map<String, Object> properties = new LinkedHashMap<>();
        properties.put("user_id", userId);
        properties.put("user_name", userName);
        properties.put("scene", scene);
        record("send_gift_failed", properties);
    }

    // a gift in a chat that needed a recharge first (the partner, and the scene)
    public void trackGiftRecharge(String targetUid, String targetName, String scene) {
        trackEvent("gift_recharge", "scene", scene + ":" + targetUid + ":" + targetName);
    }

    // a recharge entry opened, and U-money found short, on a call screen
    public void trackRechargeEntry(String userId, String userName, String scene) {
        trackEvent("recharge_entry", scene, userId + ":" + userName);
    }

    public void trackUmoneyNotEnough(String userId, String userName, String scene) {
        trackEvent("umoney_not_enough", scene, userId + ":" + userName);
    }

    /** An action taken in a room's settings (setting a password ...). */
    public void trackRoomAction(String roomId, String roomName, String action) {
        Map<String, Object> properties = new LinkedHashMap<>();
        properties.put("roomId", roomId);
        properties.put("roomName", roomName);
        properties.put("action", action);
        record("room_action", properties);
    }

    /** An action taken in a room screen (sending a danmu, minimizing the room ...); roomKind 3 the live room, 2 a voice room. */
    public void trackRoomAction(com.eltalin.base.network.entity.chatroom.ChatRoomDetailInfo detail, String action, int roomKind) {
        Map<String, Object> properties = new LinkedHashMap<>();
        properties.put("roomId", detail.getRoomId());
        properties.put("roomName", detail.getRoomName());
        properties.put("action", action);
        properties.put("roomKind", roomKind);
        record("room_action", properties);
    }
}
