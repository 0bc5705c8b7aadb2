/*
 * Pages through the popular song list with pull-to-refresh and load-more. loadPage asks for 20
 * songs of a page with an empty keyword and stores the page in the shared mCurrentPage once it
 * loads. Page 1 replaces the list, later pages append, and a page with fewer than 20 songs marks
 * the end. Refresh reloads page 1, load-more asks for the next page (a failed one fails the
 * footer), and each request ends by finishing the refresh header. The search row opens
 * MusicSearchActivity, and the page closes on the "start_calling" bus event.
 */
package com.eltalin.room.music;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.HotSongInfo;
import com.eltalin.base.widget.smartrefresh.header.MySimpleHeader;
import com.eltalin.room.R;
import com.eltalin.room.adapter.ChatRoomMusicAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import eventbus.EventBusHelper;

import helper.MusicConverter;

import java.util.ArrayList;

import eventbus.AppEvent;
import eventbus.BusEventListener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * Popular music list
 */
public class PopularMusicActivity extends BaseActivity implements OnRefreshListener, BusEventListener {
    private SmartRefreshLayout refreshLayout;
    private ChatRoomMusicAdapter adapter;

    /**
     * Jump to the current Activity
     */
    public static void startActivity(FragmentActivity activity) {
        activity.startActivity(new Intent(activity, PopularMusicActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_popular_music;
    }

    @Override
    public void installViews() {
        mTitleBar.setTitle(R.string.popular_music_library);
        refreshLayout = findViewById(R.id.refreshLayout);
        RecyclerView mRecyclerView = findViewById(R.id.rv_popular_music);
        findViewById(R.id.ll_search).setOnClickListener(this);
        adapter = new ChatRoomMusicAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        // The lambda given to the load-more module asks for mCurrentPage + 1.
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> loadNextPage());
        refreshLayout.setRefreshHeader(new MySimpleHeader(mActivity));
        // This activity implements OnRefreshListener and is passed to setOnRefreshListener. onRefresh,
        // its override, reloads page 1.
        refreshLayout.setOnRefreshListener(this);
        // The first page is loaded directly on open, without a refresh gesture.
        loadPage(1);
        EventBusHelper.register("start_calling", this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.ll_search) {
            startActivity(new Intent(mActivity, MusicSearchActivity.class));
        }
    }

    private void loadPage(int page) {
        // mCurrentPage is set when the request succeeds, so load-more counts from the last
        // loaded page: after page 2 is loaded, load-more asks for page 3.
        BizLayer.getInstance().getChatRoomModule().getHotSongList(
                "",
                page,
                20,
                new AresSubscriber<ArrayList<HotSongInfo>>() {
                    private boolean loaded;
                    @Override
                    public boolean onErrorToast() {
                        return true;
                    }

                    @Override
                    protected void onSuccess(ArrayList<HotSongInfo> data) {
                        loaded = true;
                        mCurrentPage = page;
                        ArrayList<HotSongInfo> hotSongs = data;
                        if (data == null) {
                            hotSongs = new ArrayList<>();
                        }
                        // This request's own page argument decides replace or append, not the
                        // shared mCurrentPage.
                        if (page == 1) {
                            adapter.setNewInstance(MusicConverter.convert(hotSongs));
                        } else {
                            adapter.addData(MusicConverter.convert(hotSongs));
                        }
                        adapter.getLoadMoreModule().loadMoreComplete();
                        // Check if all data loaded
                        if (hotSongs.size() < 20) {
                            adapter.getLoadMoreModule().loadMoreEnd();
                        }
                    }

                    @Override
                    protected void onFinallyEnd() {
                        super.onFinallyEnd();
                        if (!loaded && page > 1) {
                            adapter.getLoadMoreModule().loadMoreFail();
                        }
                        refreshLayout.finishRefresh();
                    }
                });
    }

    private void loadNextPage() {
        loadPage(mCurrentPage + 1);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh restarts from page 1, and loadPage's replace branch drops any appended
        // pages.
        mCurrentPage = 1;
        loadPage(mCurrentPage);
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
