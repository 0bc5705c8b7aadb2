/*
 * Routes the cache check back to the activity through the permission callback's fields: a cached
 * path shows the file-exists dialog, and any miss, whatever its reason or error, starts a fresh
 * download with the same URL and length.
 */
package com.eltalin.base.base;

import cache.CacheManager;

class DownloadResultCallback implements CacheManager.CacheCallback {
    final DownloadPermissionCallback permissionCallback;

    DownloadResultCallback(DownloadPermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
    }

    @Override
    public void onCached(String path) {
        permissionCallback.activity.showFileExistsDialog(permissionCallback.url, path, permissionCallback.totalLength);
    }

    @Override
    public void onMissing(String reason, Throwable error) {
        permissionCallback.activity.startDownload(permissionCallback.url, permissionCallback.totalLength);
    }
}
