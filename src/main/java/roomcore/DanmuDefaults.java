/*
 * The danmu a room's dice button sends: the dice emoji's tag in white.
 */
package roomcore;

public class DanmuDefaults {
    public static String getText() {
        return "[摇骰子]";
    }

    public static int getColor() {
        return 0xFFFFFFFF;
    }
}
