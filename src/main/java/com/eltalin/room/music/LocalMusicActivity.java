/*
 * Lists audio found on the device. On open, and on each tap of the scan button, it requests read
 * permission for audio. Once permission is granted it shows a progress dialog, scans on a worker
 * thread, and hands the result back to the main thread to fill the list. It also listens on the
 * "start_calling" bus key, closes itself when that event arrives, and unregisters in onDestroy.
 */
package com.eltalin.room.music;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.permission.PermissionHelper;
import com.eltalin.room.R;
import com.eltalin.room.adapter.ChatRoomLocalMusicAdapter;

import eventbus.EventBusHelper;

import helper.LocalMusicScanner;

import java.util.List;

import util.MainHandler;

import eventbus.AppEvent;
import eventbus.BusEventListener;

/**
 * Local music page
 */
public class LocalMusicActivity extends BaseActivity implements BusEventListener {

    private ChatRoomLocalMusicAdapter adapter;

    public static void startActivity(FragmentActivity activity) {
        activity.startActivity(new Intent(activity, LocalMusicActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_local_music;
    }

    @Override
    public void installViews() {
        mTitleBar.setTitle(R.string.local_music);
        RecyclerView mRecyclerView = findViewById(R.id.rv_local_music);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChatRoomLocalMusicAdapter();
        mRecyclerView.setAdapter(adapter);
        findViewById(R.id.tv_scan).setOnClickListener(v -> onScanClick(v));
        // Scanning starts right away on open, not only after the user taps scan.
        requestStoragePermission();
        EventBusHelper.register("start_calling", this);
    }

    private void onScanClick(View v) {
        requestStoragePermission();
    }

    private void requestStoragePermission() {
        String[] permissions;
        // API 33 and up grants audio access through READ_MEDIA_AUDIO, while older versions need
        // READ_EXTERNAL_STORAGE, so the permission is chosen per device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{"android.permission.READ_MEDIA_AUDIO"};
        } else {
            permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
        }

        PermissionHelper.getInstance().request(
                mActivity,
                permissions,
                "扫描并展示本地已有的音乐",
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void notOpen(List<String> permissions, String tips) {
                    }

                    @Override
                    public void open(List<String> permissions) {
                        showMProgress("正在读取音乐");
                        // The scan runs off the main thread. The progress dialog shown just before
                        // is closed only in showMusicList, after the scan returns.
                        MainHandler.runOnWorker(() -> loadMusicInBackground());
                    }

                    private void loadMusicInBackground() {
                        List list = LocalMusicScanner.scan(LocalMusicActivity.this);
                        // Adapter and progress calls belong on the main thread, so the result is
                        // posted back before it is used.
                        MainHandler.runOnMain(() -> showMusicList(list));
                    }

                    private void showMusicList(List musics) {
                        closeProgress();
                        // An empty scan sets the empty view before the adapter's items are
                        // replaced.
                        if (musics.size() == 0) {
                            adapter.setEmptyView(getEmptyView());
                        }
                        adapter.setNewInstance(musics);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Override
    public void onBusEvent(AppEvent event) {
        if ("start_calling".equals(event.getName())) {
            // Posting finish to the UI thread keeps it on the main thread whichever thread
            // delivers the event.
            runOnUiThread(this::finish);
        }
    }
}
