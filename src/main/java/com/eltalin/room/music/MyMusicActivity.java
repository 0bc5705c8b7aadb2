/*
 * Shows the user's saved music from the local database, with a manage mode that puts the adapter
 * into edit mode. Opening the page applies default MusicRoomParams to MusicRoomManager. Every
 * load, at start or on each MusicUpdateEvent, shows progress and reads the database 200 ms later
 * through the list view. manageMode is kept in step with the title bar's right button and is
 * forced off whenever the list is empty. The page also closes on the "start_calling" bus event.
 */
package com.eltalin.room.music;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import musicroom.MusicRoomManager;
import musicroom.MusicRoomParams;

import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.network.entity.chatroom.Music;
import com.eltalin.base.rxbus.chatroom.MusicUpdateEvent;
import com.eltalin.room.R;
import com.eltalin.room.adapter.ChatRoomMyMusicAdapter;
import com.eltalin.room.data.music.db.ChatRoomDBHelper;

import eventbus.EventBusHelper;

import java.util.List;

import eventbus.AppEvent;
import eventbus.BusEventListener;

import beauty.BeautyHelper;

/**
 * My music list page
 */
public class MyMusicActivity extends BaseActivity implements BusEventListener {

    private RecyclerView musicList;
    private ChatRoomMyMusicAdapter adapter;
    private boolean manageMode = false;

    public static void startActivity(FragmentActivity activity) {
        activity.startActivity(new Intent(activity, MyMusicActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_music;
    }

    @Override
    public void installViews() {
        MusicRoomParams.MusicRoomParamsBuilder builder = new MusicRoomParams.MusicRoomParamsBuilder();
        // The builder is used with no settings, so the manager receives its default parameters.
        MusicRoomParams musicRoomParams = builder.build();
        MusicRoomManager.getInstance().apply(musicRoomParams);
        mTitleBar.setTitle(R.string.my_music);
        mTitleBar.setRightContent(R.string.music_manage);
        mTitleBar.setRightBtnListener(view -> toggleManageMode(view));
        musicList = findViewById(R.id.rv_my_music);
        findViewById(R.id.tv_popular_music_library).setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        musicList.setLayoutManager(linearLayoutManager);
        adapter = new ChatRoomMyMusicAdapter();
        musicList.setAdapter(adapter);
        // Any MusicUpdateEvent reloads the whole list from the database rather than patching it.
        observerRxBus(MusicUpdateEvent.class, event -> onMusicUpdated(event));
        EventBusHelper.register("start_calling", this);
        scheduleReload();
    }

    private void toggleManageMode(View view) {
        // With no songs the toggle only resets the label, so manage mode cannot be entered on an
        // empty list.
        if (adapter.getData().size() == 0) {
            manageMode = false;
            mTitleBar.setRightContent(R.string.music_manage);
        } else {
            // Each tap flips the mode and shows the cancel string while managing. All rows are
            // then redrawn in the new mode.
            manageMode = !manageMode;
            mTitleBar.setRightContent(manageMode ? R.string.cancel : R.string.music_manage);
            adapter.setEditMode(manageMode);
            refreshAdapter();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_popular_music_library) {
            BeautyHelper.openMusicLibrary(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Override
    public void onBusEvent(AppEvent event) {
        if ("start_calling".equals(event.getName())) {
            runOnUiThread(this::finish);
        }
    }

    private void onMusicUpdated(MusicUpdateEvent event) {
        scheduleReload();
    }

    private void loadMusicFromDb() {
        closeProgress();
        // The query runs on the main thread inside the posted callback. checkExistingMusic
        // receives the list before it is set on the adapter.
        List<Music> musics = ChatRoomDBHelper.getInstance().queryChatRoomMusicList();
        adapter.checkExistingMusic(musics);
        adapter.setNewInstance(musics);

        // If the reload leaves the list empty, manage mode is dropped and the button label goes
        // back to the manage text.
        if (adapter.getData().size() == 0) {
            manageMode = false;
            adapter.setEditMode(false);
            mTitleBar.setRightContent(R.string.music_manage);
        }
    }

    private void scheduleReload() {
        showMProgress();
        // The read runs 200 ms later on the main thread via the list view, after the progress
        // dialog is up. Each update event posts its own reload.
        musicList.postDelayed(() -> loadMusicFromDb(), 200);
    }

    private void refreshAdapter() {
        adapter.getData();
        // Rebinds every row so the new edit mode shows on all of them.
        adapter.notifyDataSetChanged();
    }
}
