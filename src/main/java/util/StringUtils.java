/*
 * Text checks and number formats of the app: empty checks, real-name check (2 to 20 Chinese characters,
 * optionally with a middle dot) and counts shown in units of ten thousand ("1.2w") past 10000.
 */
package util;

import android.text.TextUtils;

public class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !TextUtils.isEmpty(s);
    }

    public static boolean isValidName(String name) {
        return name != null && name.matches("^[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*$") && name.length() >= 2 && name.length() <= 20;
    }

    /** A count as text; from 10000 on in tens of thousands with the pattern, e.g. 12500 with "%.1f" gives "1.2w". */
    public static String format(long num, String pattern) {
        if (num < 10000) {
            return String.valueOf(num);
        }
        return String.format(java.util.Locale.US, pattern, Math.floor(num / 1000d) / 10d) + "w";
    }

    public static String formatNumber(long num) {
        return format(num, "%.1f");
    }

    /** An amount that may hold a fraction (a cost in diamonds): with one decimal place when it does, e.g. 259.5. */
    public static String formatNumber(double num) {
        return num == Math.floor(num) || num >= 10000 ? formatNumber((long) num) : String.format(java.util.Locale.US, "%.1f", num);
    }

    /** Whether the text is a web address (http or https). */
    public static boolean isUrl(String s) {
        return s != null && (s.startsWith("http://") || s.startsWith("https://"));
    }
}
