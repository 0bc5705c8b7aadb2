/*
 * Asked when the user leaves the main page with unread messages: "reply" opens the conversation with
 * the sender of the latest unread message (argument "intent_user_id"), "leave" closes the app as the
 * exit dialog does.
 */
package com.eltalin.main.nearby;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.dialog.CenterBaseDialogFragment;
import com.eltalin.main.R;

import common.ProcessUtils;
import util.ActivityStack;

public class MessageUnReadDialogFragment extends CenterBaseDialogFragment {

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_fragment_message_unread;
    }

    @Override
    public void bindView(View view) {
        view.findViewById(R.id.tv_accept).setOnClickListener(this);
        view.findViewById(R.id.tv_no).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        dismissAllowingStateLoss();
        if (v.getId() == R.id.tv_accept) {
            String userId = getArguments() != null ? getArguments().getString("intent_user_id") : null;
            ARouter.getInstance().build("/message/ConversationActivity").withString("mHisAccid", userId).navigation();
        } else if (v.getId() == R.id.tv_no) {
            int id = ProcessUtils.getServicePid();
            if (id > 0) {
                android.os.Process.killProcess(id);
            }
            ActivityStack.getInstance().exitApp(0);
        }
    }
}
