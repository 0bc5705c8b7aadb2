/*
 * Lists music that can be downloaded and saves a tapped song into the local music folder. convert
 * shows the download icon, or the downloaded icon when the item is flagged as downloaded or is
 * already stored in the chat room database. A tap on a song that is not stored calls
 * downloadMusic. downloadMusic switches that row to a progress ring and writes the file. On
 * success it records the local path in the database and posts a MusicUpdateEvent for other
 * screens.
 */
package com.eltalin.room.adapter;

import android.view.View;
import android.widget.ImageView;

import download.DownloadCallback;
import download.FileDownloader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.entity.chatroom.Music;
import com.eltalin.base.rxbus.chatroom.MusicUpdateEvent;
import com.eltalin.commonwidget.CircleProgressView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;
import com.eltalin.room.data.music.db.ChatRoomDBHelper;

import java.io.File;

import util.ToastUtils;

import storage.StoragePaths;

import com.chad.library.adapter.base.module.LoadMoreModule;

public class ChatRoomMusicAdapter extends BaseQuickAdapter<Music, BaseViewHolder> implements LoadMoreModule {
    public ChatRoomMusicAdapter() {
        super(R.layout.item_music_info);
    }

    @Override
    protected void convert(BaseViewHolder helper, Music item) {
        CircleProgressView progressBar = helper.getView(R.id.cpv_music_download_progress);
        ImageView isAddOrIsDownLoadIv = helper.getView(R.id.iv_music_state);
        ImageLoader.loadWithPlaceholder(getContext(), item.getAlbum(), helper.getView(R.id.iv_music_cover), R.mipmap.icon_song_default);
        helper.setText(R.id.tv_music_name, item.getMusicName());
        helper.setText(R.id.tv_singer_name, item.getArtist());
        helper.itemView.setTag(R.id.iv_music_state, item);
        isAddOrIsDownLoadIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Songs already in the database are not downloaded again.
                if (ChatRoomDBHelper.getInstance().isExitMusic(item)) return;
                downloadMusic(item, helper);
            }
        });
        // Both branches hide the progress ring and show the state icon. Only the image differs.
        if (!item.isDownload() && !ChatRoomDBHelper.getInstance().isExitMusic(item)) {
            isAddOrIsDownLoadIv.setImageResource(R.mipmap.icon_music_download);
            progressBar.setVisibility(View.GONE);
            isAddOrIsDownLoadIv.setVisibility(View.VISIBLE);
        } else {
            isAddOrIsDownLoadIv.setImageResource(R.mipmap.icon_music_downloaded);
            progressBar.setVisibility(View.GONE);
            isAddOrIsDownLoadIv.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Progress uses a 0 to 100 scale on the ring of the given holder, which matches the percent
     * passed to onProgress. The ring and icon are captured here, and the callbacks below update
     * those same views while the row still shows this item.
     */
    private void downloadMusic(Music item, BaseViewHolder helper) {
        if (item == null) return;
        CircleProgressView progressBar = helper.getView(R.id.cpv_music_download_progress);
        ImageView isAddOrIsDownLoadIv = helper.getView(R.id.iv_music_state);
        progressBar.setVisibility(View.VISIBLE);
        isAddOrIsDownLoadIv.setVisibility(View.GONE);
        progressBar.setMax(100);
        progressBar.setProgress(0);
        String path = StoragePaths.musicDownloadDir;
        File dir = new File(path);
        // Creates the folder, with any missing parents, before the download writes into it.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file;//下载文件保存的路径
        // Names the file by the music id plus the extension of the remote path. For example, id 42
        // and a path ending in "/a/song.mp3" give "42.mp3". A path with no dot is used whole as
        // the file name.
        if (item.getMusicPath().lastIndexOf(".") >= 0) {
            String last = item.getMusicPath().substring(item.getMusicPath().lastIndexOf("."));
            file = new File(dir, item.getMusicId() + (last.contains("/") ? "" : last));
        } else {
            file = new File(dir, String.valueOf(item.getMusicPath()));
        }
        FileDownloader.download(item.getMusicPath(), file, new DownloadCallback() {
            @Override
            public void onProgress(int percent, long speed) {
                if (helper.itemView.getTag(R.id.iv_music_state) != item) {
                    return;
                }
                progressBar.setProgress(percent);
            }

            @Override
            public void onFailure() {
                // The partly written file is deleted and the database is not changed, so the song
                // still shows as not stored and can be tapped again.
                if (file.exists()) {
                    file.delete();
                }
                ToastUtils.show("下载失败");
                if (helper.itemView.getTag(R.id.iv_music_state) != item) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                isAddOrIsDownLoadIv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess() {
                // The item is pointed at the local file before it is saved, so the database holds
                // the local path. The event is posted before any view update.
                item.setMusicPath(file.getAbsolutePath());
                ChatRoomDBHelper.getInstance().insertOrUpdateChatRoomMusic(item);
                RxBus.getDefault().post(new MusicUpdateEvent());
                if (helper.itemView.getTag(R.id.iv_music_state) != item) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                isAddOrIsDownLoadIv.setImageResource(R.mipmap.icon_music_downloaded);
                isAddOrIsDownLoadIv.setVisibility(View.VISIBLE);
            }
        });
    }
}
