/*
 * Handles the editUserInfo response for SetGenderActivity's male path. On success it updates the
 * session and posts events, then navigates on and closes the activity. Errors leave the activity
 * open, and onFinallyEnd closes the progress dialog after either outcome.
 */
package com.eltalin.account.register;

import com.eltalin.base.UserSession;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.entity.login.UserLoginInfo;
import com.eltalin.base.rxbus.main.RealNameAuthEvent;
import com.eltalin.base.rxbus.user.SetSexEvent;
import com.eltalin.network.response.HttpResponse;

import helper.UserInfoRefresher;

import util.ToastUtils;

import navigation.WebNavigator;

class SetGenderSubscriber extends AresSubscriber<HttpResponse> {
    /**
     * Reads the gender through the static accessor when the response arrives, not when this object
     * is created.
     */
    final SetGenderActivity activity;

    SetGenderSubscriber(SetGenderActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(HttpResponse model) {
        ToastUtils.show("上传成功");
        UserLoginInfo userLoginInfo = UserSession.getUserLoginInfo();
        userLoginInfo.setEvent("login");
        UserSession.setUserLoginInfo(userLoginInfo);
        UserSession.setGender(SetGenderActivity.getGender(activity));
        UserInfoRefresher.refresh();
        RxBus.getDefault().post(new RealNameAuthEvent());
        RxBus.getDefault().post(new SetSexEvent().setUserReward(null));
        WebNavigator.navigate();
        activity.finish();
    }

    @Override
    protected void onError(int code, String message) {
        // Adds nothing beyond the parent's handling. The activity stays open so the user can
        // submit again.
        super.onError(code, message);
    }

    @Override
    protected void onFinallyEnd() {
        super.onFinallyEnd();
        activity.closeProgress();
    }
}
