/*
 * Shows one paged list of songs of a single type, and lets a tap on an item's button fetch that
 * song's details and download its audio. The constructor keeps the room, the song type and whether
 * picking is allowed in the arguments, which a fragment rebuilt through its empty constructor gets
 * back. installViews reads them, wires the list, the pull-to-refresh header and the adapter, then
 * loads page one. loadSongs always reads the shared mCurrentPage, which pull-to-refresh
 * resets to 1 and load-more increments before each call. When picking is allowed, a finished
 * download is recorded as the song's path and reported to the server for the room; otherwise it is
 * stored as a local music record and a MusicUpdateEvent is posted.
 */
package com.eltalin.room.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.base.BaseFragment;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.Music;
import com.eltalin.base.network.entity.chatroom.SongDetailsInfo;
import com.eltalin.base.network.entity.chatroom.SongInfo;
import com.eltalin.base.rxbus.chatroom.MusicUpdateEvent;
import com.eltalin.base.widget.smartrefresh.header.MySimpleHeader;
import com.eltalin.room.R;
import com.eltalin.room.adapter.KtvSongAdapter;
import com.eltalin.room.data.music.db.ChatRoomDBHelper;
import com.eltalin.room.dialog.DownloadSongDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import manager.SongDownloadManager;
import manager.SongQueueManager;

import java.io.File;
import java.util.List;

import util.ClickGuard;
import util.ToastUtils;

import cache.CacheManager;
import storage.StoragePaths;

public class KtvSongListFragment extends BaseFragment implements OnRefreshListener {

    private KtvSongAdapter songAdapter;
    private SmartRefreshLayout refreshLayout;

    /**
     * Passed to spotSong so that a picked song is queued in this room.
     */
    private String roomId;
    /**
     * Sent to getSongListByType to choose which song list this fragment pages through.
     */
    private int songType;
    /**
     * Chooses between the two tap flows: picking for the room when true, downloading into the
     * local music library when false. It is also handed to KtvSongAdapter.
     */
    private Boolean canPick;

    public KtvSongListFragment() {
    }

    public KtvSongListFragment(String roomId, int songType, Boolean canPick) {
        Bundle args = new Bundle();
        args.putString("roomId", roomId);
        args.putInt("songType", songType);
        args.putBoolean("canPick", canPick);
        setArguments(args);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ktv_song_list;
    }

    @Override
    public void installViews() {
        roomId = getArguments().getString("roomId");
        songType = getArguments().getInt("songType");
        canPick = getArguments().getBoolean("canPick");
        RecyclerView rvSong = findViewById(R.id.rv_song);
        rvSong.setLayoutManager(new LinearLayoutManager(mActivity));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.bg_divider));
        rvSong.addItemDecoration(itemDecoration);

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new MySimpleHeader(mActivity));
        refreshLayout.setOnRefreshListener(this);

        songAdapter = new KtvSongAdapter(canPick);
        // Advances the page before fetching, so loadSongs requests the next page and its onSuccess
        // appends rather than replaces.
        songAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                mCurrentPage++;
                loadSongs();
            }
        });

        rvSong.setAdapter(songAdapter);
        songAdapter.addChildClickViewIds(R.id.btn_song);
        songAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int position) {
                // Picking flow: guard the tap, check the queue limit, validate the song, fetch
                // details, download, then report the pick to the server.
                if (canPick) {
                    if (view.getId() == R.id.btn_song) {
                        //点歌
                        if (ClickGuard.isFastClick()) {
                            return;
                        }
                        // Refuses the tap when the song count held by SongDownloadManager has reached
                        // its maximum, for example 10 of 10, before any request is sent.
                        if (SongDownloadManager.getInstance().getDownloadingCount() >= SongDownloadManager.getInstance().getMaxCount()) {
                            ToastUtils.show("点歌数量已达上限~");
                            return;
                        }
                        SongInfo songInfo = songAdapter.getItem(position);
                        // A song code of "0" marks an entry with no usable song, so no detail
                        // request is sent for it.
                        if (TextUtils.equals(songInfo.getSongCode(), "0")) {
                            ToastUtils.show("歌曲信息有误");
                            return;
                        }
                        // The play URL comes from the detail response; only on success does the
                        // download start and the download dialog open.
                        BizLayer.getInstance().getChatRoomModule().getSongDetails(songInfo.getSongCode(), new AresSubscriber<SongDetailsInfo>() {
                            @Override
                            protected void onSuccess(SongDetailsInfo songDetailsInfo) {
                                // Picked songs are saved under the KTV cache directory in a "song"
                                // subfolder.
                                String savePath = CacheManager.ktvSongDir + File.separator + "song";
                                SongDownloadManager.getInstance().download(songDetailsInfo.getPlayUrl(), savePath, true, new SongDownloadManager.ActionListener() {
                                    @Override
                                    public void onFailure(String message) {
                                    }

                                    @Override
                                    public void onSuccess(String path) {
                                        // The path is stored against the song code before the
                                        // server is told, so the local file is already known when
                                        // spotSong succeeds.
                                        SongDownloadManager.getInstance().saveSongPath(songInfo.getSongCode(), path);
                                        BizLayer.getInstance().getChatRoomModule().spotSong(songInfo.getSongCode(), roomId, new AresSubscriber() {
                                            @Override
                                            protected void onSuccess(Object o) {
                                                // The song joins the local queue only after the
                                                // server accepts the pick, and the tapped row is
                                                // redrawn so the adapter can reflect it.
                                                SongDownloadManager.getInstance().addDownloadSong(songInfo);
                                                SongQueueManager.getInstance().refresh(); // the room's queue (panel, 已点, player) with the song
                                                songAdapter.notifyItemChanged(position);
                                            }
                                        });
                                    }
                                });
                                // Opened as soon as the download is started, without waiting for
                                // it to finish.
                                BaseDialogFragment.showDialog(mActivity, DownloadSongDialog.class);
                            }
                        });
                    }
                } else {
                    // Non-picking flow: same validation and detail fetch, but the file goes into
                    // the local music library instead of the room queue.
                    SongInfo songInfo = songAdapter.getItem(position);
                    if (TextUtils.equals(songInfo.getSongCode(), "0")) {
                        ToastUtils.show("歌曲信息有误");
                        return;
                    }
                    BizLayer.getInstance().getChatRoomModule().getSongDetails(songInfo.getSongCode(), new AresSubscriber<SongDetailsInfo>() {
                        @Override
                        protected void onSuccess(SongDetailsInfo songDetailsInfo) {
                            // Uses musicDir rather than ktvDir, keeping library downloads apart
                            // from picked songs.
                            String savePath = StoragePaths.musicDownloadDir + File.separator + "song";
                            SongDownloadManager.getInstance().download(songDetailsInfo.getPlayUrl(), savePath, true, new SongDownloadManager.ActionListener() {
                                @Override
                                public void onFailure(String message) {

                                }

                                @Override
                                public void onSuccess(String path) {
                                    // Builds a library record from the list item plus the
                                    // downloaded path. After it is stored, the posted
                                    // MusicUpdateEvent lets other RxBus subscribers reload their
                                    // music lists.
                                    Music music = new Music();
                                    music.setSongCode(songInfo.getSongCode());
                                    music.setMusicPath(path);
                                    music.setAlbum(songInfo.getPoster());
                                    music.setMusicName(songInfo.getName());
                                    music.setArtist(songInfo.getSinger());
                                    ChatRoomDBHelper.getInstance().insertOrUpdateChatRoomMusic(music);
                                    RxBus.getDefault().post(new MusicUpdateEvent());
                                    songAdapter.notifyItemChanged(position);
                                }
                            });
                            BaseDialogFragment.showDialog(mActivity, DownloadSongDialog.class);
                        }
                    });
                }
            }
        });
        loadSongs();
    }


    /**
     * Requests page mCurrentPage of PAGE_SIZE songs of songType. Page 1 replaces the list and
     * toggles the empty view; any later page is appended.
     */
    private void loadSongs() {
        BizLayer.getInstance().getChatRoomModule().getSongListByType(songType, mCurrentPage, PAGE_SIZE, new AresSubscriber<List<SongInfo>>() {
            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                // Placed in onFinallyEnd so the refresh spinner stops after success and failure
                // alike.
                refreshLayout.finishRefresh();
            }

            @Override
            protected void onSuccess(List<SongInfo> t) {
                // A null list leaves the adapter untouched and does not mark load-more complete.
                if (t == null) return;
                if (mCurrentPage == 1) {
                    songAdapter.setList(t);
                    if (t.size() == 0) {
                        songAdapter.setEmptyView(getEmptyView());
                    } else {
                        songAdapter.removeEmptyView();
                    }
                } else {
                    songAdapter.addData(t);
                }
                songAdapter.getLoadMoreModule().loadMoreComplete();
                // Only an empty page ends load-more. A short page, such as 5 of PAGE_SIZE, leaves
                // it open, so one more request runs, comes back empty and then ends it.
                if (t.size() == 0) {
                    songAdapter.getLoadMoreModule().loadMoreEnd();//没数据就不能再滑动了
                }
            }

            @Override
            protected void onError(int code, String msg) {
                if (mCurrentPage > 1) {
                    mCurrentPage--;
                    songAdapter.getLoadMoreModule().loadMoreFail();
                }
            }
        });
    }

    /**
     * Left empty; the first load comes from installViews.
     */
    @Override
    public void netWorkRequest() {

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {
        // Pull-to-refresh always starts again from page one, which makes loadSongs replace the
        // list.
        mCurrentPage = 1;
        loadSongs();
    }
}
