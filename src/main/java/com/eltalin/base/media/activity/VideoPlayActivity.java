/*
 * Plays one video full screen: a picked file (type "1", a local path) or one at an address (type
 * "2"); back closes it.
 */
package com.eltalin.base.media.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

public class VideoPlayActivity extends AppCompatActivity {

    public static void startActivity(Context context, String type, String path) {
        context.startActivity(new Intent(context, VideoPlayActivity.class).putExtra("type", type).putExtra("path", path));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JzvdStd player = new JzvdStd(this);
        setContentView(player);
        player.setUp(getIntent().getStringExtra("path"), "");
        player.startVideo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}
