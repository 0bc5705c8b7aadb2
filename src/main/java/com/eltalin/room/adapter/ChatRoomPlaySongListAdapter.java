/*
 * Shows the locally stored songs for the room's music player and marks the row whose path matches
 * playingMusicPath. Each bound row asks RoomMusicSheet's shared instance whether playback is
 * running, which picks between an animated and a static state icon; every other row shows a delete
 * icon. A tap on a row's body goes to the SongClickListener. A tap on a non-playing row's icon
 * removes the song from UserSession's local store and from the list.
 */
package com.eltalin.room.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.UserSession;
import com.eltalin.base.network.entity.chatroom.Music;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;

import roomkit.RoomMusicSheet;

import com.chad.library.adapter.base.module.LoadMoreModule;

public class ChatRoomPlaySongListAdapter extends BaseQuickAdapter<Music, BaseViewHolder> implements LoadMoreModule {

    /**
     * Starts empty, so no row counts as playing until setPlayingMusicPath is called, and an empty
     * path never matches any song.
     */
    private String playingMusicPath = "";
    private SongClickListener clickListener;

    public ChatRoomPlaySongListAdapter() {
        super(R.layout.item_play_song_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, Music music) {
        ImageLoader.loadWithPlaceholder(getContext(), music.getAlbum(), (ImageView) helper.getView(R.id.iv_music_cover), R.mipmap.icon_song_default);
        helper.setText(R.id.tv_music_name, music.getMusicName());
        helper.setText(R.id.tv_singer_name, music.getArtist());

        ImageView musicStateView = helper.getView(R.id.iv_music_state);

        // A row is the current song only when its path equals playingMusicPath exactly. Whether it
        // is actually playing comes from the player, not from this adapter.
        if (!TextUtils.isEmpty(playingMusicPath) && playingMusicPath.equals(music.getMusicPath())) {
            if (RoomMusicSheet.getInstance().isPlaying()) {
                musicStateView.setBackgroundResource(R.drawable.chat_room_song_play_anim);
                // The background was just set from an animation resource, so it is read back and
                // started to run its frames.
                AnimationDrawable animationDrawable = (AnimationDrawable) musicStateView.getBackground();
                if (animationDrawable != null) {
                    animationDrawable.start();
                }
            } else {
                musicStateView.setBackgroundResource(R.mipmap.icon_play_song_1);
            }
            helper.setVisible(R.id.view_play_song_bg, true);
        } else {
            musicStateView.setBackgroundResource(R.mipmap.icon_delete_local_music);
            helper.setVisible(R.id.view_play_song_bg, false);
        }

        // Only songs that are not currently playing can be deleted
        helper.getView(R.id.iv_music_state).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(playingMusicPath) || !playingMusicPath.equals(music.getMusicPath())) {
                    if (getItemPosition(music) != -1 && getItemPosition(music) <= getData().size()) {
                        // The song is deleted from local storage before it is removed from the
                        // adapter's data, and then the whole list is redrawn.
                        UserSession.deleteMusic(music.getMusicPath(), false);
                        getData().remove(getItemPosition(music));
                        notifyDataSetChanged();
                    }
                }
            }
        });

        helper.getView(R.id.ll_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onSongClick(music);
                }
            }
        });
    }

    public void setClickListener(SongClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Stores the path only; rows show the new playing song the next time the list is rebound, for
     * example through notifyDataSetChanged.
     */
    public void setPlayingMusicPath(String playingMusicPath) {
        this.playingMusicPath = playingMusicPath;
    }

    public interface SongClickListener {
        void onSongClick(Music music);
    }
}
