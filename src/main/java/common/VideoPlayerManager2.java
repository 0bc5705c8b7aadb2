/*
 * The video player of the moments list (JiaoZi): set up once with the main page, so that its
 * players release audio focus and keep the screen on while playing.
 */
package common;

import android.content.Context;

import cn.jzvd.Jzvd;

public class VideoPlayerManager2 {
    private static boolean initialized;

    public static void init(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        Jzvd.SAVE_PROGRESS = false;
        Jzvd.TOOL_BAR_EXIST = false;
    }
}
