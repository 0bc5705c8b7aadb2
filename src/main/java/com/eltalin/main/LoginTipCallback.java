/*
 * Handles the user's choices in the login tip dialog for MainActivity. Agreeing saves the current
 * privacy version under private_code and posts MainTaskEvent. Disagreeing hangs up any call, logs
 * out and closes every activity. The two link callbacks open the user agreement and privacy pages.
 */
package com.eltalin.main;

import com.eltalin.base.dialog.LoginTipDialog;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.rxbus.main.MainTaskEvent;

import util.ActivityStack;
import util.PreferenceStore;

import core.AppConfigManager;

import navigation.WebNavigator;

class LoginTipCallback implements LoginTipDialog.LoginTipListener {
    final MainActivity activity;

    LoginTipCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onAgree() {
        PreferenceStore.getInstance().putString("private_code", AppConfigManager.getInstance().getConfig().getPrivacyVersion());
        RxBus.getDefault().post(new MainTaskEvent());
    }

    @Override
    public void onVisitorAgree() {
    }

    @Override
    public void onDisagree() {
        // callService is set by ARouter injection, so injection must have run before the dialog
        // can be refused.
        activity.callService.hangUp();
        AppConfigManager.getInstance().logout();
        ActivityStack.getInstance().finishAll();
        activity.finish();
    }

    @Override
    public void onUserAgreementClick() {
        // The URL resource is a format pattern whose placeholder is filled with the api_domain
        // string.
        WebNavigator.openWeb(String.format(activity.getString(R.string.user_protocol_url),
                activity.getString(R.string.api_domain)));
    }

    @Override
    public void onPrivacyClick() {
        WebNavigator.openWeb(String.format(activity.getString(R.string.user_privacy_url),
                activity.getString(R.string.api_domain)));
    }
}
