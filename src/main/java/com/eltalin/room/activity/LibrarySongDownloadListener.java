/*
 * Runs when a song download finishes in library mode. It builds a Music record from the chosen
 * SongInfo and the downloaded path, inserts or updates it in the chat room database, posts
 * MusicUpdateEvent and redraws the tapped row. onFailure is empty, so a failed download adds
 * nothing.
 */
package com.eltalin.room.activity;

import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.entity.chatroom.Music;
import com.eltalin.base.rxbus.chatroom.MusicUpdateEvent;
import com.eltalin.room.data.music.db.ChatRoomDBHelper;

import manager.SongDownloadManager;

class LibrarySongDownloadListener implements SongDownloadManager.ActionListener {

    final LibrarySongDetailsCallback librarySongDetailsCallback;

    LibrarySongDownloadListener(LibrarySongDetailsCallback librarySongDetailsCallback) {
        this.librarySongDetailsCallback = librarySongDetailsCallback;
    }

    @Override
    public void onFailure(String message) {
    }

    @Override
    public void onSuccess(String path) {
        //保存成功后添加进入数据库
        Music music = new Music();
        music.setSongCode(librarySongDetailsCallback.songInfo.getSongCode());
        music.setMusicPath(path);
        music.setAlbum(librarySongDetailsCallback.songInfo.getPoster());
        music.setMusicName(librarySongDetailsCallback.songInfo.getName());
        // Artist and user name both come from the song's getUserName.
        music.setArtist(librarySongDetailsCallback.songInfo.getUserName());
        music.setUserName(librarySongDetailsCallback.songInfo.getUserName());
        ChatRoomDBHelper.getInstance().insertOrUpdateChatRoomMusic(music);
        // The event is posted after the database write, so listeners that read the database
        // already see the new song.
        RxBus.getDefault().post(new MusicUpdateEvent());
        KtvSongListActivity.getSongAdapter(librarySongDetailsCallback.activity).notifyItemChanged(librarySongDetailsCallback.position);
    }
}
