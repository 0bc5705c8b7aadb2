/*
 * Message screen for visitors: it shows a layout whose login button posts ShowLoginTipsDialogEvent
 * on RxBus, leaving the dialog to any subscriber, and it performs no network request.
 */
package com.eltalin.message;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.base.base.BaseFragment;
import com.eltalin.base.eventbus.ShowLoginTipsDialogEvent;
import com.eltalin.base.eventbus.base.RxBus;

@Route(path = "/message/VisitorMessageFatherFragment")
public class VisitorMessageFatherFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_visitor_message_father;
    }

    @Override
    public void installViews() {
        findViewById(R.id.tv_login)
                .setOnClickListener(view -> RxBus.getDefault().post(new ShowLoginTipsDialogEvent()));

    }

    @Override
    public void netWorkRequest() {


    }
}
