/*
 * Receives the result of the WxConfigHelper.requestWxToken call that AccountSecurityActivity
 * starts on a WxLoginEvent. Both outcomes close the progress shown there, and a failure also shows
 * a toast.
 */
package com.eltalin.mine.setting.activity;

import com.eltalin.base.network.entity.login.WXTokenEntity;

import util.ToastUtils;

import config.WxConfigHelper;

class WxLoginCallback implements WxConfigHelper.WxTokenCallback {
    final AccountSecurityActivity activity;

    WxLoginCallback(AccountSecurityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(WXTokenEntity result) {
        activity.closeProgress();
    }

    @Override
    public void onFail() {
        activity.closeProgress();
        ToastUtils.show("获取微信登录的用户信息失败");
    }
}
