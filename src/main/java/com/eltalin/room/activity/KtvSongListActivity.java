/*
 * Shows a song picker in two modes: a tabbed pager of category lists fetched from the server, and
 * a paged search list that replaces the pager whenever the search box has text. Every edit resets
 * paging to page 1 and reloads; reaching the list end advances mCurrentPage and appends the next
 * 20 results. Tapping a song's button fetches its details, then hands off to SongDetailsCallback
 * (choose for the KTV room) or LibrarySongDetailsCallback (add to the music library) according to
 * isKtvChooseASong. Those callbacks keep this activity and the tapped position, and later reach
 * back through the static accessors to redraw that row.
 */
package com.eltalin.room.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.KtvSongTab;
import com.eltalin.base.network.entity.chatroom.SongInfo;
import com.eltalin.commonwidget.tablayout.SlidingTabLayout;
import com.eltalin.room.R;
import com.eltalin.room.adapter.KtvSongAdapter;
import com.eltalin.room.fragment.KtvSongListFragment;

import vip.VipChecker;

import manager.SongDownloadManager;

import java.util.ArrayList;
import java.util.List;

import util.ToastUtils;
import util.ClickGuard;

@Route(path = "/room/KtvSongListActivity")
public class KtvSongListActivity extends BaseActivity {

    private final String logTag = KtvSongListActivity.class.getSimpleName();

    private KtvSongAdapter songAdapter;

    private SongTabPagerAdapter pagerAdapter;

    private String searchKeyword;

    private SlidingTabLayout tabLayout;

    /**
     * Filled from the launching intent's "roomId" extra; each tab fragment gets it, and
     * SongDownloadListener sends it with the room song request.
     */
    @Autowired()
    public String roomId;

    /**
     * Stays true when the intent has no such extra; it picks the title, the adapter and fragment
     * mode, and which details callback a tap starts.
     */
    @Autowired
    public Boolean isKtvChooseASong = true;

    /**
     * Backs both the pager count and the tab titles; loadSongTabs refills this same list so the
     * adapter never needs a new reference.
     */
    private List<KtvSongTab> songTabs = new ArrayList<>();

    private RecyclerView recyclerView;

    /**
     * Package-level accessors through which the callback classes in this package reach the log tag
     * and the search adapter.
     */
    static String getLogTag(KtvSongListActivity activity) {
        return activity.logTag;
    }

    static KtvSongAdapter getSongAdapter(KtvSongListActivity activity) {
        return activity.songAdapter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ktv_song_list;
    }

    @Override
    public void installViews() {
        tabLayout = findViewById(R.id.tablayout);
        ViewPager viewPager = findViewById(R.id.viewPager);
        recyclerView = findViewById(R.id.rv_search_song);

        EditText searchEt = findViewById(R.id.search_ev);
        ImageView clearBtn = findViewById(R.id.clear_iv);

        if (isKtvChooseASong){
            mTitleBar.setTitle("KTV点歌");
        } else {
            mTitleBar.setTitle("热门曲库");
        }

        // The search adapter gets the same mode flag as the tab fragments, so search rows behave
        // like tab rows.
        songAdapter = new KtvSongAdapter(isKtvChooseASong);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(songAdapter);
        clearBtn.setOnClickListener(v -> clearText(searchEt, v));
        songAdapter.getLoadMoreModule().setOnLoadMoreListener(this::loadNextPage);
        songAdapter.addChildClickViewIds(R.id.btn_song);
        songAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                onSongChildClick(adapter, view, position);});
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit restarts paging, so the next loadSongs replaces the list instead of
                // appending to results for an older keyword.
                mCurrentPage = 1;
                if (!TextUtils.isEmpty(s)){
                    clearBtn.setVisibility(View.VISIBLE);
                    tabLayout.setVisibility(View.GONE);
                    viewPager.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    searchKeyword = s.toString();
                    loadSongs();
                } else {
                    clearBtn.setVisibility(View.GONE);
                    tabLayout.setVisibility(View.VISIBLE);
                    viewPager.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    // An empty box empties the keyword and the adapter, so old results are not
                    // shown when a new search opens the list again.
                    searchKeyword = "";
                    songAdapter.setList(null);
                }
            }
        });
        pagerAdapter = new SongTabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        // Tabs are requested only after the pager and tab layout are linked, so the notifies in
        // the callback refresh both.
        loadSongTabs();
    }

    private void loadSongTabs() {
        BizLayer.getInstance().getChatRoomModule().getKtvSongTabs(new AresSubscriber<List<KtvSongTab>>() {
            @Override
            protected void onSuccess(List<KtvSongTab> ktvSongTabs) {
                songTabs.clear();
                songTabs.addAll(ktvSongTabs);
                // The tab layout reads titles from the pager adapter, so both must be told that
                // the tab list changed.
                tabLayout.notifyDataSetChanged();
                pagerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * The view argument is unused; setting empty text fires afterTextChanged, which brings the
     * tabs back.
     */
    private static void clearText(EditText tv, View v) {
        tv.setText("");
    }


    private void onSongChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.btn_song) {
            // Rapid repeated taps are dropped before any limit check or request.
            if (ClickGuard.isFastClick()) {
                return;
            }
            if (isKtvChooseASong){//ktv点歌的情况下，需要请求接口添加Ktv的歌单。
                // In KTV mode a tap is refused once the manager's downloading count reaches its
                // maximum.
                int cacheSize = SongDownloadManager.getInstance().getDownloadingCount();
                if (cacheSize >= SongDownloadManager.getInstance().getMaxCount()) {
                    ToastUtils.show("点歌数量已达上限~");
                    return;
                }
                SongInfo info = songAdapter.getItem(position);

                // A song code of "0" is rejected before any details request is made.
                if (TextUtils.equals(info.getSongCode(), "0")) {
                    ToastUtils.show("歌曲信息有误");
                    return;
                }

                // The position is kept so that, once the whole chain succeeds, only that row is
                // redrawn.
                BizLayer.getInstance().getChatRoomModule().getSongDetails(info.getSongCode(), new SongDetailsCallback(this, info, position));

            }else { //将歌曲添加进入音乐库列表。
                SongInfo info = songAdapter.getItem(position);
                if (TextUtils.equals(info.getSongCode(), "0")) {
                    ToastUtils.show("歌曲信息有误");
                    return;
                }
                BizLayer.getInstance().getChatRoomModule().getSongDetails(info.getSongCode(), new LibrarySongDetailsCallback(this, info, position));
            }
        }
    }

    private void loadSongs() {
        // Type 2 is sent for VIP users and 1 for others; the page size is always 20.
        int type = VipChecker.isVip() ? 2 : 1;
        final String requestKeyword = searchKeyword;
        final int requestPage = mCurrentPage;

        BizLayer.getInstance().getChatRoomModule().getAllSongsList(searchKeyword, type, mCurrentPage, 20, new AresSubscriber<List<SongInfo>>() {
            @Override
            protected void onSuccess(List<SongInfo> songList) {
                // A response for a keyword or page that is no longer current is ignored.
                if (!TextUtils.equals(requestKeyword, searchKeyword) || requestPage != mCurrentPage) {
                    return;
                }
                // Page 1 replaces the list and later pages append: typing a keyword loads page 1,
                // scrolling to the end loads page 2 after it.
                if (mCurrentPage == 1) {
                    songAdapter.setList(songList);
                } else {
                    songAdapter.addData(songList);
                }
                songAdapter.getLoadMoreModule().loadMoreComplete();
                // Only a null or empty page ends loading; a page with fewer than 20 items still
                // allows another request.
                if (songList == null || songList.size() == 0) {// 判断是否还有更多数据
                    songAdapter.getLoadMoreModule().loadMoreEnd();
                }
            }
        });
    }

    private void loadNextPage() {
        // The counter moves first because loadSongs reads mCurrentPage to choose the page.
        mCurrentPage++;
        loadSongs();
    }

    /**
     * Builds a new KtvSongListFragment for each tab from roomId, that tab's type and the mode
     * flag, and takes each page title from the matching tab.
     */
    class SongTabPagerAdapter extends FragmentStatePagerAdapter {

        public SongTabPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return songTabs.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return new KtvSongListFragment(roomId, songTabs.get(position).getType(),isKtvChooseASong);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return songTabs.get(position).getTitle();
        }
    }
}
