/*
 * Searches songs by keyword, page by page. Every edit that leaves text resets the shared
 * mCurrentPage to 1 and fetches page one. The load-more callback increments the page and fetches
 * again with the current input. Each response replaces the list on page 1 and appends on later
 * pages, then notifies the load-more module and marks the end once a page has fewer than 20 songs.
 * The page also closes on the "start_calling" bus event.
 */
package com.eltalin.room.music;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.HotSongInfo;
import com.eltalin.room.R;
import com.eltalin.room.adapter.ChatRoomMusicAdapter;

import eventbus.EventBusHelper;

import helper.MusicConverter;

import java.util.ArrayList;

import eventbus.AppEvent;
import eventbus.BusEventListener;

/**
 * 音乐搜索页
 */
public class MusicSearchActivity extends BaseActivity implements BusEventListener {
    private EditText searchInput;
    private ChatRoomMusicAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_music;
    }

    @Override
    public void installViews() {
        // Both buttons route to this activity's onClick, which calls the base class first.
        findViewById(R.id.iv_clear).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        searchInput = findViewById(R.id.et_music_search);
        RecyclerView mSearchRecyclerView = findViewById(R.id.rv_search_music);
        mSearchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChatRoomMusicAdapter();
        mSearchRecyclerView.setAdapter(adapter);
        // loadNextPage is the callback handed to the load-more module.
        adapter.getLoadMoreModule().setOnLoadMoreListener(this::loadNextPage);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only while there is input. Clearing to empty hides it and
                // starts no search.
                findViewById(R.id.iv_clear).setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                if (s.length() > 0) {
                    // A new keyword starts again from the first page
                    mCurrentPage = 1;
                    searchSongs(s.toString());
                }
            }
        });
        EventBusHelper.register("start_calling", this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_clear) {
            // Setting empty text fires afterTextChanged with length 0, which hides the clear
            // button without searching. The list is then emptied by hand.
            searchInput.setText("");
            adapter.setNewInstance(new ArrayList<>());
        } else if (id == R.id.tv_cancel) {
            finish();
        }
    }

    private void searchSongs(String keyword) {
        // Requests 20 songs per page for the keyword at the current mCurrentPage.
        BizLayer.getInstance().getChatRoomModule().getHotSongList(
                keyword, mCurrentPage, 20,
                new AresSubscriber<ArrayList<HotSongInfo>>() {
                    private boolean loaded;
                    @Override
                    public boolean onErrorToast() {
                        return true;
                    }

                    @Override
                    protected void onSuccess(ArrayList<HotSongInfo> data) {
                        loaded = true;
                        ArrayList<HotSongInfo> songs = data;
                        // A null response is treated as an empty page, so on page 1 it clears the
                        // list, and on any page it ends loading.
                        if (data == null) {
                            songs = new ArrayList<>();
                        }
                        // Page 1 replaces the list and later pages append, judged from
                        // mCurrentPage when the response arrives.
                        if (mCurrentPage == 1) {
                            adapter.setNewInstance(MusicConverter.convert(songs));
                        } else {
                            adapter.addData(MusicConverter.convert(songs));
                        }
                        adapter.getLoadMoreModule().loadMoreComplete();
                        // Check if all data loaded
                        if (songs.size() < 20) {
                            adapter.getLoadMoreModule().loadMoreEnd();
                        }
                    }

                    @Override
                    protected void onFinallyEnd() {
                        super.onFinallyEnd();
                        // A failed next page is asked for again by the next load-more.
                        if (!loaded && mCurrentPage > 1) {
                            mCurrentPage--;
                            adapter.getLoadMoreModule().loadMoreFail();
                        }
                    }
                });
    }

    private void loadNextPage() {
        // The page is advanced before the request, so the same keyword fetches the next page. A
        // new keyword resets it through the text watcher.
        mCurrentPage++;
        searchSongs(searchInput.getText().toString());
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
