/*
 * Handles the storage permission result for a WebView download. When granted, an APK download is
 * checked against the download cache and DownloadResultCallback picks between the file-exists
 * dialog and a new download; any other download is handed to an external viewer, and denial only
 * shows a toast.
 */
package com.eltalin.base.base;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.eltalin.base.R;
import com.eltalin.base.permission.PermissionHelper;

import java.util.List;

import cache.CacheManager;
import util.ToastUtils;

class DownloadPermissionCallback implements PermissionHelper.PermissionCallback {
    final BaseWebViewActivity activity;
    final String mimeType;
    final String url;
    final long totalLength;

    DownloadPermissionCallback(BaseWebViewActivity activity, String mimeType, String url, long totalLength) {
        this.activity = activity;
        this.mimeType = mimeType;
        this.url = url;
        this.totalLength = totalLength;
    }

    @Override
    public void notOpen(List<String> permissions, String description) {
        ToastUtils.show("未获取到存储权限，无法下载");
    }

    @Override
    public void open(List<String> permissions) {
        // Either condition suffices, so an octet-stream download still counts as an APK when its
        // URL ends in apk.
        if (mimeType.equals("application/vnd.android.package-archive") || url.endsWith("apk")) {
            CacheManager.getInstance().checkCached(CacheManager.downloadDir, url, new DownloadResultCallback(this));
        } else {
            ToastUtils.show("暂不支持此下载，正在跳转浏览器下载...");
            try {
                //可以跳转系统自带的浏览器
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                // The activity starts VIEW; no app to handle it raises ActivityNotFoundException,
                // caught below.
                activity.startActivity(intent);
            } catch (ActivityNotFoundException activityNotFoundException) {
                ToastUtils.show(R.string.not_found_browser);
            }
        }
    }
}
