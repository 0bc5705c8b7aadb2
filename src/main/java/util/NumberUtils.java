/*
 * Reads numbers that the server sends as text (user ids).
 */
package util;

public class NumberUtils {
    /** The number the text holds, or 0 when it holds none. */
    public static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
