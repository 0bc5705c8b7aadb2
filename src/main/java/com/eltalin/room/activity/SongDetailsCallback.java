/*
 * First step of choosing a KTV song: given the song details, it starts downloading the play URL
 * under the KTV song directory and shows DownloadSongDialog. It keeps the activity, song and row
 * position for SongDownloadListener and SpotSongCallback.
 */
package com.eltalin.room.activity;

import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.entity.chatroom.SongDetailsInfo;
import com.eltalin.base.network.entity.chatroom.SongInfo;
import com.eltalin.room.dialog.DownloadSongDialog;

import manager.SongDownloadManager;

import java.io.File;

import cache.CacheManager;

class SongDetailsCallback extends AresSubscriber<SongDetailsInfo> {
  final SongInfo songInfo;

  final int position;

  final KtvSongListActivity activity;

  SongDetailsCallback(KtvSongListActivity activity, SongInfo info, int position) {
    this.activity = activity;
    this.songInfo = info;
    this.position = position;
  }

  @Override
  protected void onSuccess(SongDetailsInfo data) {
    // Every song is saved to the same "song" path under ktvSongDir.
    String savePath = CacheManager.ktvSongDir + File.separator + "song";
    SongDownloadManager.getInstance().download(data.getPlayUrl(), savePath, true, new SongDownloadListener(this));
    // The dialog opens as soon as the download starts; it does not wait for the download to
    // finish.
    BaseDialogFragment.showDialog(activity.mActivity, DownloadSongDialog.class);
  }
}
