/*
 * Listens for the system download-complete broadcast. When the finished download's id equals the
 * value DownloadNotes.getLong returns for "task_id", DownloadNotes.getString
 * returns a non-empty "path" value, and DownloadManager reports the download as successful, it
 * opens VersionUpdateDialog on the top activity with the silent-install flag set. Other actions,
 * other download ids, an empty path and unsuccessful downloads are ignored.
 */
package com.eltalin.base.dialog.loadapk;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.eltalin.base.base.BaseDialogFragment;

import ee.DownloadNotes;

import util.ActivityStack;

public class DownloadReceiver extends BroadcastReceiver {
    /**
     * Null and a zero-length sequence both count as empty.
     */
    public static boolean isEmpty(@Nullable CharSequence sequence) {
        return sequence == null || sequence.length() == 0;
    }

    private static boolean isDownloadSuccessful(Context context, long id) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null) {
            return false;
        }
        Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(id));
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))
                    == DownloadManager.STATUS_SUCCESSFUL;
        } finally {
            cursor.close();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction() != null) {
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                // Both values default to -1, so with no stored task and no id extra they compare
                // equal; the path check below must still pass.
                long taskID = DownloadNotes.getLong("task_id", -1L);
                long extra = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
                if (taskID == extra) { // 是当前的版本更新下载任务
                    // 判断下载是否成功？
                    boolean downloadSuccess = !isEmpty(DownloadNotes.getString("path", null))
                            && isDownloadSuccessful(context, extra);
                    if (downloadSuccess) {
                        // 跳到版本更新弹窗，进行静默安装
                        Bundle args = new Bundle();
                        args.putBoolean("intent_iswifisilentdown", true);
                        BaseDialogFragment.showDialog(ActivityStack.getInstance().getTopActivity(), VersionUpdateDialog.class, args);
                    }
                }
            }
        }
    }
}
