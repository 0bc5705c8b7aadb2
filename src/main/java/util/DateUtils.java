/*
 * The clock and the day strings ("yyyy-MM-dd") that once-a-day prompts are keyed by.
 */
package util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    public static String getToday() {
        return today();
    }

    public static String format(long millis, String pattern) {
        return new java.text.SimpleDateFormat(pattern, java.util.Locale.getDefault()).format(new java.util.Date(millis));
    }

    public static String format(Date date, String pattern) {
        return format(date.getTime(), pattern);
    }

    /** A time (ms) as date and minute. */
    public static String formatDate(long millis) {
        return format(millis, "yyyy-MM-dd HH:mm");
    }

    // the profile editor's birthday row
    /** Full years from birth to the day. */
    public static int getAge(Date birth, Date day) {
        int[] from = splitDate(birth);
        int[] to = splitDate(day);
        int age = to[0] - from[0];
        if (to[1] < from[1] || (to[1] == from[1] && to[2] < from[2])) {
            age--;
        }
        return Math.max(age, 0);
    }

    private static final int[] SIGN_START_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    private static final String[] SIGNS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座"};

    /** The star sign of the birthday. */
    public static String getConstellation(Date date) {
        int[] parts = splitDate(date);
        int month = parts[1];
        return parts[2] < SIGN_START_DAYS[month] ? SIGNS[month] : SIGNS[(month + 1) % 12];
    }

    /** Year, month (from 0, as Calendar counts) and day of the date. */
    public static int[] splitDate(Date date) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTime(date);
        return new int[]{calendar.get(java.util.Calendar.YEAR), calendar.get(java.util.Calendar.MONTH), calendar.get(java.util.Calendar.DATE)};
    }
}
