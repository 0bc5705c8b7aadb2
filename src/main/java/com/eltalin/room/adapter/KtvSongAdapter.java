/*
 * Binds KTV song rows in one of two modes fixed at construction. In choose mode the row button
 * reflects whether SongDownloadManager already lists the song as ordered. Otherwise it reflects
 * whether ChatRoomDBHelper already holds the song's code locally. Either way the button is
 * disabled once that state is reached, so it is only tappable for songs not yet ordered or stored.
 */
package com.eltalin.room.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.chatroom.SongInfo;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;
import com.eltalin.room.data.music.db.ChatRoomDBHelper;

import manager.SongDownloadManager;

import com.chad.library.adapter.base.module.LoadMoreModule;

public class KtvSongAdapter extends BaseQuickAdapter<SongInfo, BaseViewHolder> implements LoadMoreModule {

    /**
     * Boxed Boolean that convert unboxes, so a null passed to the constructor throws when the
     * first row binds.
     */
    private Boolean chooseMode;

    public KtvSongAdapter(Boolean chooseMode) {
        super(R.layout.item_ktv_song);
        this.chooseMode = chooseMode;
    }

    @Override
    protected void convert(BaseViewHolder holder, SongInfo item) {
        holder.setText(R.id.tv_song_name, item.getName());
        holder.setText(R.id.tv_original_song, item.getSinger());
        TextView btnSong = holder.getView(R.id.btn_song);
        if (chooseMode) {
            btnSong.setEnabled(!SongDownloadManager.getInstance().isOrdered(item));
            btnSong.setText(SongDownloadManager.getInstance().isOrdered(item) ? "已点" : "点歌");
        } else {
            boolean isExist = ChatRoomDBHelper.getInstance().isExistMusic(item.getSongCode());
            btnSong.setEnabled(!isExist);
            btnSong.setText(isExist ? "已下载" : "下载");
        }
        ImageLoader.loadImage(getContext(), item.getPoster(), (ImageView) holder.getView(R.id.iv_song_icon));
    }
}
