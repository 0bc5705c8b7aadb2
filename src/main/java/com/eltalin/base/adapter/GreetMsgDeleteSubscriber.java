/*
 * Handles the response to a greeting-message delete request by telling the user it worked and
 * dropping the deleted item from the adapter's list.
 */
package com.eltalin.base.adapter;

import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.entity.mine.skill.CustomizeGreetMsg;
import com.eltalin.base.network.entity.mine.skill.UnqualifiedList;

import util.ToastUtils;

class GreetMsgDeleteSubscriber extends AresSubscriber<UnqualifiedList> {
    final BaseCustomQuickMessageAdapter adapter;
    final CustomizeGreetMsg msg;

    GreetMsgDeleteSubscriber(BaseCustomQuickMessageAdapter adapter, CustomizeGreetMsg msg) {
        this.adapter = adapter;
        this.msg = msg;
    }

    @Override
    protected void onSuccess(UnqualifiedList obj) {
        ToastUtils.show("删除成功");
        // Removal goes by the object passed to the constructor. The full refresh then redraws
        // every row's positions.
        adapter.getData().remove(msg);
        adapter.notifyDataSetChanged();
    }
}
