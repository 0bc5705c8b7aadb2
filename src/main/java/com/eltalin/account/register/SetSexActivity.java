/*
 * Asks the user to pick a gender and saves the choice to the server. The two option views write 1
 * or 2 into selectedGender and swap their backgrounds, and tv_sure submits the choice through the
 * account module's editUserInfo. On success the cached UserSession is updated and saved, dependent
 * state is refreshed, the screen closes, and a SetSexEvent carrying the server's reward is posted
 * on RxBus. The activity registers itself in ActivityStack and swallows the back key, so the user
 * can leave only by submitting.
 */
package com.eltalin.account.register;

import android.view.KeyEvent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.eltalin.account.R;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.login.UserLoginInfo;
import com.eltalin.base.network.entity.user.UserReward;
import com.eltalin.base.rxbus.user.SetSexEvent;

import helper.UserInfoRefresher;

import util.ActivityStack;
import util.ToastUtils;

import navigation.WebNavigator;

import analytics.AnalyticsTracker;

/**
 * @description 性别选择
 */

@Route(path = "/register/SetSexActivity")
public class SetSexActivity extends BaseActivity {
    /**
     * 0 means no choice yet, 1 comes from ll_sex_boy and 2 from ll_woman_boy. submitGender refuses
     * to send 0.
     */
    private int selectedGender = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_sex;
    }

    @Override
    public void installViews() {
        // Registers this screen in ActivityStack so other code can find and finish it.
        ActivityStack.getInstance().addActivity(this);
        findViewById(R.id.ll_sex_boy).setOnClickListener(this);
        findViewById(R.id.ll_woman_boy).setOnClickListener(this);
        findViewById(R.id.tv_sure).setOnClickListener(this);
    }

    @Override
    protected void onClick(int v) {
        super.onClick(v);
        if (v == R.id.ll_sex_boy) {
            selectedGender = 1;
            findViewById(R.id.ll_sex_boy).setBackgroundResource(R.drawable.bule_btn_normal);
            findViewById(R.id.ll_woman_boy).setBackgroundResource(R.drawable.common_grey_bg);
        } else if (v == R.id.ll_woman_boy) {
            selectedGender = 2;
            findViewById(R.id.ll_sex_boy).setBackgroundResource(R.drawable.common_grey_bg);
            findViewById(R.id.ll_woman_boy).setBackgroundResource(R.drawable.common_btn_normal);
        } else if (v == R.id.tv_sure) {
            submitGender();
        }
    }

    private void submitGender() {
        if (selectedGender == 0) {
            ToastUtils.showToast("请选择性别");
            return;
        }
        // The analytics label is chosen from the same value: 1 maps to the first label and
        // anything else to the second.
        AnalyticsTracker.getInstance().trackEvent("selectSex", "operate_content", selectedGender == 1 ? "男": "女");
        showMProgress();
        JSONObject params = new JSONObject();
        // Only the gender key is sent, so no other profile fields are changed by this request.
        params.put("gender", selectedGender);
        BizLayer.getInstance()
                .getAccountModule()
                .editUserInfo(params, new AresSubscriber<UserReward>() {
                    @Override
                    protected void onSuccess(UserReward reward) {
                        // The cached login info is changed in memory first, then persisted, so
                        // later reads of UserSession see the new gender.
                        UserLoginInfo instance = UserSession.getUserLoginInfo();
                        instance.getUserInfo().setGender(selectedGender);
                        UserSession.saveUserLoginInfo(instance);
                        ToastUtils.showToast(R.string.success);
                        UserInfoRefresher.refresh();
                        WebNavigator.reset();

                        // finish() does not stop this callback. The gender save, the flag and the
                        // RxBus post below still run after it.
                        mActivity.finish();
                        UserSession.saveGender(selectedGender);
                        UserSession.needImproveData = true;
                        // Listeners receive the server's UserReward through the event.
                        RxBus.getDefault().post(new SetSexEvent().setUserReward(reward));
                    }

                    @Override
                    protected void onFinallyEnd() {
                        super.onFinallyEnd();
                        closeProgress();
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so it cannot close this screen. Every other key
        // returns false as unhandled.
        if (keyCode == event.KEYCODE_BACK) {
            return true;
        }
        return false;
    }
}
