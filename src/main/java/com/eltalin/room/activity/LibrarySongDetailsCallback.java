/*
 * Library-mode version of SongDetailsCallback: given the song details, it downloads the play URL
 * under musicDir and shows DownloadSongDialog, then continues in LibrarySongDownloadListener. No
 * room request follows, and onSongChildClick checks no download-count limit on this path.
 */
package com.eltalin.room.activity;

import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.entity.chatroom.SongDetailsInfo;
import com.eltalin.base.network.entity.chatroom.SongInfo;
import com.eltalin.room.dialog.DownloadSongDialog;

import manager.SongDownloadManager;

import java.io.File;

import storage.StoragePaths;

class LibrarySongDetailsCallback extends AresSubscriber<SongDetailsInfo> {
    final SongInfo songInfo;

    final int position;

    final KtvSongListActivity activity;

    LibrarySongDetailsCallback(KtvSongListActivity activity, SongInfo info, int position) {
        this.activity = activity;
        this.songInfo = info;
        this.position = position;
    }

    @Override
    protected void onSuccess(SongDetailsInfo data) {
        String savePath = StoragePaths.musicDownloadDir + File.separator + "song";
        SongDownloadManager.getInstance().download(data.getPlayUrl(), savePath, true, new LibrarySongDownloadListener(this));
        BaseDialogFragment.showDialog(activity.mActivity, DownloadSongDialog.class);
    }

}
