/*
 * Lists local music with cover, title and artist, and lets the user add a song to the chat room
 * music database. The state icon shows whether the song is already stored. A tap stores the song,
 * tells listeners through a MusicUpdateEvent and redraws the list so the icon changes.
 */
package com.eltalin.room.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.entity.chatroom.Music;
import com.eltalin.base.rxbus.chatroom.MusicUpdateEvent;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;
import com.eltalin.room.data.music.db.ChatRoomDBHelper;

import util.ToastUtils;

import com.chad.library.adapter.base.module.LoadMoreModule;

public class ChatRoomLocalMusicAdapter extends BaseQuickAdapter<Music, BaseViewHolder> implements LoadMoreModule {

    public ChatRoomLocalMusicAdapter() {
        super(R.layout.item_local_music_info);
    }

    @Override
    protected void convert(BaseViewHolder helper, Music item) {
        ImageView isAddOrIsDownLoadIv = helper.getView(R.id.iv_music_state);
        ImageLoader.loadWithPlaceholder(getContext(), item.getAlbum(), helper.getView(R.id.iv_music_cover), R.mipmap.icon_song_default);
        helper.setText(R.id.tv_music_name, item.getMusicName());
        helper.setText(R.id.tv_singer_name, item.getArtist());
        isAddOrIsDownLoadIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A song already stored is ignored, so a second tap neither stores it again nor
                // repeats the toast or event.
                if (ChatRoomDBHelper.getInstance().isExitLocalMusic(item)) return;
                //数据库中插入该条数据
                ChatRoomDBHelper.getInstance().insertOrUpdateChatRoomMusic(item);
                ToastUtils.show("已添加到我的列表");
                RxBus.getDefault().post(new MusicUpdateEvent());
                // Rebinds every row, so this row's icon is read again from the database and now
                // shows as added.
                notifyDataSetChanged();
            }
        });
        if (ChatRoomDBHelper.getInstance().isExitLocalMusic(item)) {
            isAddOrIsDownLoadIv.setImageResource(R.mipmap.icon_music_downloaded);
        } else {
            isAddOrIsDownLoadIv.setImageResource(R.mipmap.icon_add_local_music);
        }
    }
}
