/*
 * Text variant of the quick message list, shown as a single-column list. Tapping send posts the
 * item's id to the current user, and once the request succeeds, TextSendSubscriber notifies the
 * fragment's completeListener.
 */
package com.eltalin.base.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.eltalin.base.R;
import com.eltalin.base.adapter.BaseCustomQuickMessageAdapter;
import com.eltalin.base.adapter.CustomQuickMessageTextAdapter;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.mine.skill.CustomizeGreetMsg;

import util.ClickGuard;

public class CustomQuickMessageTextFragment extends CustomQuickMessageFragment {

    @Override
    protected BaseCustomQuickMessageAdapter<CustomizeGreetMsg> createAdapter() {
        BaseCustomQuickMessageAdapter<CustomizeGreetMsg> adapter = new CustomQuickMessageTextAdapter(R.layout.item_new_custom_quick_message_text);
        adapter.addChildClickViewIds(R.id.tv_send);
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            if (view.getId() == R.id.tv_send) {
                // Repeated taps that isFastClick reports are dropped before a request is made.
                if (ClickGuard.isFastClick()) {
                    return;
                }
                CustomizeGreetMsg currentMessages = (CustomizeGreetMsg) adapter1.getData().get(position);
                // The message id comes from the tapped row, and userId was read from the arguments
                // in installViews.
                BizLayer.getInstance().getMessageModule().sendCustomQuickMessage(currentMessages.getId(), userId, new TextSendSubscriber(CustomQuickMessageTextFragment.this));
            }
        });
        return adapter;
    }

    @Override
    protected int getMsgType() {
        return 3;
    }

    @Override
    protected void setupLayoutManager() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }
}
