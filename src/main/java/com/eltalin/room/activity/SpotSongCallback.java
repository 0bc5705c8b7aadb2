/*
 * Last step of choosing a KTV song: after the server accepts the room request, it shows a toast,
 * records the song with the download manager and redraws the tapped row. The activity, song and
 * position come through the listener and details callback chain.
 */
package com.eltalin.room.activity;

import com.eltalin.base.network.AresSubscriber;

import manager.SongDownloadManager;
import manager.SongQueueManager;

import util.LogUtils2;
import util.ToastUtils;

class SpotSongCallback extends AresSubscriber {
  final SongDownloadListener downloadListener;

  SpotSongCallback(SongDownloadListener songDownloadListener) {
    this.downloadListener = songDownloadListener;
  }

  @Override
  protected void onSuccess(Object o) {
    LogUtils2.log("ChatRoom",KtvSongListActivity.getLogTag(downloadListener.songDetailsCallback.activity), "getSongDetails --- Ktv房型点歌成功 ---  ");
    ToastUtils.show("点歌成功");
    SongDownloadManager.getInstance().addDownloadSong(downloadListener.songDetailsCallback.songInfo);
    SongQueueManager.getInstance().refresh(); // the room's queue (panel, 已点, player) with the song
    KtvSongListActivity.getSongAdapter(downloadListener.songDetailsCallback.activity).notifyItemChanged(downloadListener.songDetailsCallback.position);
  }
}
