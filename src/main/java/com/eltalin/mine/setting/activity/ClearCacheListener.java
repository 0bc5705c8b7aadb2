/*
 * Confirm-dialog callback for the clear-cache row. On confirm it wipes WebView data, the image
 * loader cache and CacheManager's cache, shows a toast, then swaps the cache row for a new entry
 * that shows "0M"; cancel does nothing.
 */
package com.eltalin.mine.setting.activity;

import com.eltalin.base.network.entity.mine.setting.SettingEntry;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.mine.R;

import helper.DialogHelper;

import cache.CacheManager;

import util.ToastUtils;

class ClearCacheListener implements DialogHelper.DialogClickListener {
    final SettingActivity settingActivity;

       ClearCacheListener(SettingActivity activity) {
           settingActivity = activity;
    }
    @Override
    public void onCancelClick() {

    }

    @Override
    public void onSureClick() {
        settingActivity.clearWebCache();
        ImageLoader.clearCache(settingActivity.mActivity);
        CacheManager.getInstance().clearCache();
        ToastUtils.show(R.string.str_clear_catch);
        // The row is found by type through findPositionOfType, so it is replaced wherever it sits
        // in the list.
        settingActivity.getAdapter().setData( settingActivity.findPositionOfType(7),
                new SettingEntry(7, settingActivity.mActivity.getString(R.string.setting_clear_catch),"0M"));
    }
}
