/*
 * Handles the status query that RealNameActivity sends after onNewIntent. On certified status it
 * toasts a message chosen by pageType, posts RealNameAuthEvent and finishes the activity. Errors
 * toast only when pageType is 1.
 */
package com.eltalin.room.create.activity;

import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.entity.user.RealName;
import com.eltalin.base.rxbus.main.RealNameAuthEvent;
import com.eltalin.room.R;

import util.ToastUtils;

/**
 * 查询用户实名状态
 */
class RealNameStatusSubscriber extends AresSubscriber<RealName> {
    final RealNameActivity realNameActivity;

    RealNameStatusSubscriber(RealNameActivity realNameActivity) {
        this.realNameActivity = realNameActivity;
    }

    @Override
    protected void onSuccess(RealName realName) {
        if (realName.isCertifyStatus()) {
            // pageType 1 shows room_auth_success; any other value shows room_auth_old.
            ToastUtils.showText( realNameActivity.getString(realNameActivity.pageType == 1 ? R.string.room_auth_success : R.string.room_auth_old));
            RxBus.getDefault().post(new RealNameAuthEvent());
            realNameActivity.finish();
        }
    }

    @Override
    protected void onError(int errCode, String content) {
        super.onError(errCode, content);
        if (realNameActivity.pageType == 1) {
            ToastUtils.showText( content);
        }
    }

    @Override
    public boolean onErrorToast() {
        return false;
    }

    @Override
    protected void onFinallyEnd() {
        super.onFinallyEnd();
        // Closes the progress that onNewIntent showed, whether the query succeeded or failed.
        realNameActivity.closeProgress();
    }
}
