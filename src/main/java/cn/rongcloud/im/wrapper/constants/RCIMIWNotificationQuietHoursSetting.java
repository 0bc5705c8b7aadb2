package cn.rongcloud.im.wrapper.constants;

import java.util.HashMap;
import java.util.Map;

/** notice hour setting */
public class RCIMIWNotificationQuietHoursSetting {

    private String startTime;
    private int spanMinutes;
    private RCIMIWPushNotificationQuietHoursLevel level;
    private String timeZone;

    /**
     * Level starts as NONE; the other fields keep their null or 0 defaults.
     */
    public RCIMIWNotificationQuietHoursSetting() {
        level = RCIMIWPushNotificationQuietHoursLevel.NONE;
    }

    /**
     * Level is stored as given and may be null.
     */
    public RCIMIWNotificationQuietHoursSetting(
            String startTime,
            int spanMinutes,
            RCIMIWPushNotificationQuietHoursLevel level,
            String timeZone) {
        this.startTime = startTime;
        this.spanMinutes = spanMinutes;
        this.level = level;
        this.timeZone = timeZone;
    }

    /**
     * notice hour Builder
     *
     * @return Builder
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Matches on the enum's code, not its ordinal; an unknown code yields NONE.
     */
    private static RCIMIWPushNotificationQuietHoursLevel codeToLevel(int code) {
        for (RCIMIWPushNotificationQuietHoursLevel level :
                RCIMIWPushNotificationQuietHoursLevel.values()) {
            if (level.getCode() == code) {
                return level;
            }
        }
        return RCIMIWPushNotificationQuietHoursLevel.NONE;
    }

    /**
     * get not disturb status
     *
     * @return notice hour level
     */
    public RCIMIWPushNotificationQuietHoursLevel getLevel() {
        return level;
    }

    /**
     * get not disturb duration
     *
     * @return notice hour duration
     */
    public int getSpanMinutes() {
        return spanMinutes;
    }

    /**
     * get not disturb start time
     *
     * @return notice hour start time
     */
    public String getStartTime() {
        return startTime;
    }

    /**
     * get timezone
     *
     * @return get timezone
     */
    public String getTimeZone() {
        return timeZone;
    }

    /**
     * set not disturb status
     *
     * @param level {@link RCIMIWPushNotificationQuietHoursLevel}
     */
    public void setLevel(RCIMIWPushNotificationQuietHoursLevel level) {
        this.level = level;
    }

    /**
     * set not disturb duration.
     *
     * @param spanMinutes Not Disturb Duration, Unit minute
     */
    public void setSpanMinutes(int spanMinutes) {
        this.spanMinutes = spanMinutes;
    }

    /**
     * set not disturb start time
     *
     * @param startTime not disturb start time,
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    /**
     * Level is written as its ordinal, so reordering the enum constants changes the value sent. A
     * null level leaves the key out.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("startTime", startTime);
        dataMap.put("spanMinutes", spanMinutes);
        dataMap.put("timeZone", timeZone);
        if (level != null) {
            dataMap.put("level", level.ordinal());
        }
        return dataMap;
    }

    /**
     * A null map leaves every field unset, including a null level, unlike the no-argument
     * constructor, which sets NONE.
     */
    public RCIMIWNotificationQuietHoursSetting(Map<String, Object> dataMap) {
        if (dataMap == null) {
            return;
        }
        // A value of another type throws ClassCastException; a missing key gives null.
        startTime = (String) dataMap.get("startTime");
        Number spanMinutesNum = (Number) dataMap.get("spanMinutes");
        // A missing value gives 0. A fractional number is truncated, so 30.9 becomes 30.
        spanMinutes = spanMinutesNum != null ? spanMinutesNum.intValue() : 0;
        timeZone = (String) dataMap.get("timeZone");

        // A missing, negative, or too large ordinal gives NONE. Because toMap omits a null level,
        // reading that map back yields NONE, not null.
        Number levelNum = (Number) dataMap.get("level");
        if (levelNum != null) {
            int levelNumInt = levelNum.intValue();
            RCIMIWPushNotificationQuietHoursLevel[] levels =
                    RCIMIWPushNotificationQuietHoursLevel.values();
            if (levelNumInt < 0 || levelNumInt >= levels.length) {
                level = RCIMIWPushNotificationQuietHoursLevel.NONE;
                return;
            }
            level = levels[levelNumInt];
            return;
        }
        level = RCIMIWPushNotificationQuietHoursLevel.NONE;
    }

    /**
     * notice hour Builder
     */
    public static class Builder {

        private String startTime;
        private int spanMinutes;
        private RCIMIWPushNotificationQuietHoursLevel level;
        private String timeZone;

        /**
         * set not disturb status
         *
         * @param level {@link RCIMIWPushNotificationQuietHoursLevel}
         * @return receipt hours Builder
         */
        public Builder setLevel(RCIMIWPushNotificationQuietHoursLevel level) {
            this.level = level;
            return this;
        }

        /**
         * set not disturb duration.
         *
         * @param spanMinutes Not Disturb Duration, Unit minute
         * @return notification hours Builder
         */
        public Builder setSpanMinutes(int spanMinutes) {
            this.spanMinutes = spanMinutes;
            return this;
        }

        /**
         * set not disturb start time
         *
         * @param startTime not disturb start time,
         * @return notification hours Builder
         */
        public Builder setStartTime(String startTime) {
            this.startTime = startTime;
            return this;
        }

        public Builder setTimeZone(String timeZone) {
            this.timeZone = timeZone;
            return this;
        }

        /**
         * A level that was never set stays null here, whereas the no-argument constructor would
         * give NONE.
         */
        public RCIMIWNotificationQuietHoursSetting build() {
            return new RCIMIWNotificationQuietHoursSetting(
                    startTime, spanMinutes, level, timeZone);
        }
    }
}
