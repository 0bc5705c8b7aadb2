/*
 * Lists the user's stored songs and lets the user either add a song to the session playlist or, in
 * edit mode, remove it. checkExistingMusic must run on the same list before binding. It fills
 * addedToPlaylist with each song path and whether that path is already in the session playlist.
 * convert reads this map to show the added icon. In edit mode every row shows the delete icon, and
 * a tap removes the song from the action sheet, the database and the session playlist.
 */
package com.eltalin.room.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.UserSession;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.entity.chatroom.Music;
import com.eltalin.base.rxbus.chatroom.MusicUpdateEvent;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;
import com.eltalin.room.data.music.db.ChatRoomDBHelper;

import roomkit.RoomMusicSheet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import util.ToastUtils;

import com.chad.library.adapter.base.module.LoadMoreModule;

public class ChatRoomMyMusicAdapter extends BaseQuickAdapter<Music, BaseViewHolder> implements LoadMoreModule {
    /**
     * Read at bind time and at click time. setEditMode does not redraw, so rows change icon only
     * when the list is refreshed.
     */
    private boolean editMode;
    /**
     * Maps each music path to whether it is in the session playlist. Every bound item's path must
     * have an entry, because convert and the click read the value as a primitive boolean.
     */
    private HashMap<String, Boolean> addedToPlaylist = new HashMap<>();
    private ArrayList<String> existingPaths;

    public ChatRoomMyMusicAdapter() {
        super(R.layout.item_local_music_info);
    }

    @Override
    protected void convert(BaseViewHolder helper, Music item) {
        ImageLoader.loadWithPlaceholder(getContext(), item.getAlbum(), helper.getView(R.id.iv_music_cover), R.mipmap.icon_song_default);
        helper.setText(R.id.tv_music_name, item.getMusicName());
        helper.setText(R.id.tv_singer_name, item.getArtist());
        ImageView imageViewState = helper.getView(R.id.iv_music_state);
        imageViewState.setImageResource(editMode ? R.mipmap.icon_delete_local_music : R.mipmap.icon_add_local_music);

        // The added icon replaces the add icon only outside edit mode.
        if (addedToPlaylist.get(item.getMusicPath()) && !editMode) {
            imageViewState.setImageResource(R.mipmap.icon_music_downloaded);
        }

        helper.getView(R.id.iv_music_state).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item == null) return;
                try {
                    if (editMode) {
                        RoomMusicSheet.getInstance().removeMusic(item.getMusicId());
                        ChatRoomDBHelper.getInstance().deleteChatRoomMusic(item);
                        UserSession.deleteMusic(item.getMusicPath(), true);
                        ToastUtils.show("已经移除");
                        RxBus.getDefault().post(new MusicUpdateEvent());
                    } else {
                        // A path already added is ignored. Otherwise the path is marked here and
                        // the icon changes at once, without a rebind.
                        if (addedToPlaylist.get(item.getMusicPath())) return;

                        ToastUtils.show("添加到播放列表");

                        addedToPlaylist.put(item.getMusicPath(), true);
                        imageViewState.setImageResource(R.mipmap.icon_music_downloaded);
                        UserSession.addMusic(item.getMusicPath());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setEditMode(boolean isEdit) {
        editMode = isEdit;
    }

    public void checkExistingMusic(List<Music> myMusics) {
        // Rebuilt from scratch on each call, so songs missing from myMusics lose their entry.
        // Setting e to the playlist size ends the inner search at the first match. Example:
        // playlist paths [p1, p3] and songs with paths p1 and p2 give {p1: true, p2: false}.
        addedToPlaylist = new HashMap<>();
        existingPaths = UserSession.getSongPlayedBean().getmDatas();
        for (int i = 0; i < myMusics.size(); i++) {
            boolean existed = false;
            for (int e = 0; e < existingPaths.size(); e++) {
                if (myMusics.get(i).getMusicPath().equals(existingPaths.get(e))) {
                    e = existingPaths.size();
                    existed = true;
                }
            }
            addedToPlaylist.put(myMusics.get(i).getMusicPath(), existed);
        }
    }
}
