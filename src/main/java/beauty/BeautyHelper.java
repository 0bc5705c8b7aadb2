/*
 * Records a video for the web page that asks for one (the camera's own video capture, opened from the
 * screen on top); opens the room's music library over the screen on top.
 */
package beauty;

import android.content.Intent;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import util.ActivityStack;

public class BeautyHelper {
    public static void startRecording() {
        FragmentActivity activity = ActivityStack.getInstance().getTopActivity();
        if (activity != null) {
            activity.startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), 18);
        }
    }

    /** The popular music library (PopularMusicActivity); the flag is the caller's and changes nothing here. */
    public static void openMusicLibrary(boolean flag) {
        FragmentActivity activity = ActivityStack.getInstance().getTopActivity();
        if (activity != null) {
            com.eltalin.room.music.PopularMusicActivity.startActivity(activity);
        }
    }
}
