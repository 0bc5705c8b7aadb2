/*
 * Guest-mode "Mine" screen. It inflates fragment_visitor_mine and loads nothing. Tapping the login
 * text posts a ShowLoginTipsDialogEvent on the RxBus, so a subscriber elsewhere decides how to
 * prompt for login.
 */
package com.eltalin.mine;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.base.base.BaseFragment;
import com.eltalin.base.eventbus.ShowLoginTipsDialogEvent;
import com.eltalin.base.eventbus.base.RxBus;

/**
 * 【我的】游客模式
 */
@Route(path = "/mine/VisitorMineFragment")
public class VisitorMineFragment extends BaseFragment {


    @Override
    public int getLayoutId() {
        return R.layout.fragment_visitor_mine;
    }

    @Override
    public void installViews() {
        findViewById(R.id.tv_login).setOnClickListener(v -> {
            RxBus.getDefault().post(new ShowLoginTipsDialogEvent());
        });
    }

    @Override
    public void netWorkRequest() {
    }

}
