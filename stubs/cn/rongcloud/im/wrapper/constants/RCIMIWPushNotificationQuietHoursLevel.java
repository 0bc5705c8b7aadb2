// Stand-in for the RongCloud IM wrapper plugin's RCIMIWPushNotificationQuietHoursLevel (not served): what
// quiet hours silence (nothing, all but mentions, everything), with the SDK's level code.
package cn.rongcloud.im.wrapper.constants;

public enum RCIMIWPushNotificationQuietHoursLevel {
    NONE(0), MENTION_MESSAGE(1), BLOCKED(5);

    private final int code;

    RCIMIWPushNotificationQuietHoursLevel(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
