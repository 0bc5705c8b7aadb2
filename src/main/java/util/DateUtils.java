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
}
