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
}
