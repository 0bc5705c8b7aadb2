/*
 * Durations as the screens show them: seconds as HH:mm:ss (mm:ss under an hour), or a countdown in
 * milliseconds as days, hours, minutes and seconds (the first count units).
 */
package util;

import java.util.Locale;

public class TimeFormatter {

    public static String formatTime(long seconds) {
        long h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    /** A duration in milliseconds as "1天2时3分4秒", with at most count units (from the largest present), zero units kept when keepZero. */
    public static String formatDuration(long millis, int count, boolean keepZero) {
        long s = millis / 1000;
        long[] values = {s / 86400, s % 86400 / 3600, s % 3600 / 60, s % 60};
        String[] units = {"天", "时", "分", "秒"};
        StringBuilder sb = new StringBuilder();
        int used = 0;
        for (int i = 0; i < values.length && used < count; i++) {
            if (sb.length() == 0 && values[i] == 0 && i < values.length - 1) continue;
            if (values[i] == 0 && !keepZero) continue;
            sb.append(values[i]).append(units[i]);
            used++;
        }
        return sb.toString();
    }

    /** Whether the time (ms) falls on today's calendar day. */
    public static boolean isToday(long millis) {
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.setTimeInMillis(millis);
        java.util.Calendar now = java.util.Calendar.getInstance();
        return day.get(java.util.Calendar.YEAR) == now.get(java.util.Calendar.YEAR)
                && day.get(java.util.Calendar.DAY_OF_YEAR) == now.get(java.util.Calendar.DAY_OF_YEAR);
    }

    /** A time in milliseconds in the given pattern (a room PK's "mm:ss" countdown). */
    public static String format(long millis, java.text.SimpleDateFormat format) {
        return format.format(new java.util.Date(millis));
    }

    // the chat's countdowns (h:mm:ss or mm:ss) and the free video cards' expiry ("x天x小时" or a countdown)
    public static String formatSeconds(long seconds) {
        return formatCountdown(seconds);
    }

    public static String formatCountdown(long seconds) {
        long h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format(java.util.Locale.US, "%d:%02d:%02d", h, m, s) : String.format(java.util.Locale.US, "%02d:%02d", m, s);
    }

    public static String formatExpireTime(long seconds, boolean withDays) {
        if (withDays && seconds >= 86400) {
            return seconds / 86400 + "天" + seconds % 86400 / 3600 + "小时";
        }
        return formatCountdown(seconds);
    }
}
