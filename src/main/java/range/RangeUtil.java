/*
 * Checks a span's range before it is set on a text.
 */
package range;

public class RangeUtil {
    public static boolean isValidRange(int start, int end) {
        return start >= 0 && end >= start;
    }
}
