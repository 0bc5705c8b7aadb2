/*
 * Checks text ranges before spans are set on them.
 */
package helper;

public class RangeUtil {

    /** A non-empty range starting at or after 0. */
    public static boolean isInRange(int start, int end) {
        return start >= 0 && end > start;
    }

    /** A range starting at or after 0 that does not end before it starts. */
    public static boolean isValidRange(int start, int end) {
        return start >= 0 && end >= start;
    }
}
