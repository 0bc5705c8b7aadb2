/*
 * Loops a video from a fixed file name in the app cache directory in a VideoView. Playback starts
 * once the player is prepared and restarts each time it completes. It pauses in onPause, resumes
 * in onResume and stops in onDestroy.
 */
package com.eltalin.room.activity;

import android.media.MediaPlayer;
import android.widget.VideoView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.room.R;

import java.io.File;

@Route(path = "/room/PlayVideoActivity")
public class PlayVideoActivity  extends BaseActivity {

    private VideoView videoView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_play_video;

    }


    @Override
    public void installViews() {
        videoView = findViewById(R.id.vv_video);

        File file = new File(getCacheDir(), "video_verify_1730891770031.mp4");

        videoView.setVideoPath(file.getAbsolutePath());

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Starting here, not right after setVideoPath, means playback begins only once the
                // player is ready.
                videoView.start();

            }
        });

        //监听播放完成，循环播放
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                //循环播放
                videoView.start();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stopPlayback releases the player when the activity is destroyed.
        videoView.stopPlayback();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.resume();
    }
}
