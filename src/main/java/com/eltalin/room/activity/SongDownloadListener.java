/*
 * Runs when a KTV song file finishes downloading: it stores the file path under the song code,
 * then asks the server to add the song in the activity's room, continuing in SpotSongCallback.
 * onFailure is empty, so after a failed download no room request is sent.
 */
package com.eltalin.room.activity;

import com.eltalin.base.network.biz.BizLayer;

import manager.SongDownloadManager;

class SongDownloadListener implements SongDownloadManager.ActionListener {
  final SongDetailsCallback songDetailsCallback;

  SongDownloadListener(SongDetailsCallback songDetailsCallback) {
    this.songDetailsCallback = songDetailsCallback;
  }

  @Override
  public void onFailure(String message) {
  }

  @Override
  public void onSuccess(String path) {
    SongDownloadManager.getInstance().saveSongPath(this.songDetailsCallback.songInfo.getSongCode(), path);
    BizLayer.getInstance().getChatRoomModule().spotSong(this.songDetailsCallback.songInfo.getSongCode(), this.songDetailsCallback.activity.roomId, new SpotSongCallback(this));
  }
}
