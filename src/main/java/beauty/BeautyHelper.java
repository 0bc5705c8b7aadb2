/*
 * Records a beauty video for the web page that asks for one (the page's recordBeautyVideo): the
 * video verification screen records it and hands its address back to the page. Opens the room's
 * music library over the screen on top.
 */
package beauty;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;

import util.ActivityStack;

public class BeautyHelper {
    public static void startRecording() {
        ARouter.getInstance().build("/room/VideoVerifyActivity").navigation();
    }

    /** The popular music library (PopularMusicActivity); the flag is the caller's and changes nothing here. */
    public static void openMusicLibrary(boolean flag) {
        FragmentActivity activity = ActivityStack.getInstance().getTopActivity();
        if (activity != null) {
            com.eltalin.room.music.PopularMusicActivity.startActivity(activity);
        }
    }
}
