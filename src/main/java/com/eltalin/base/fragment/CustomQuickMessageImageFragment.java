/*
 * Image variant of the quick message list, shown as a two-column grid. Tapping send posts the
 * item's id to the current user, and tapping the picture opens a preview of all items.
 */
package com.eltalin.base.fragment;

import androidx.recyclerview.widget.GridLayoutManager;

import com.eltalin.base.R;
import com.eltalin.base.adapter.BaseCustomQuickMessageAdapter;
import com.eltalin.base.adapter.CustomQuickMessageImageAdapter;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.mine.skill.CustomizeGreetMsg;
import com.eltalin.base.widget.recycler.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

import util.AppContext;
import util.ClickGuard;
import util.ScreenUtils;

import preview.BannerItem;

import preview.PhotoPreviewHelper;

public class CustomQuickMessageImageFragment extends CustomQuickMessageFragment {

    @Override
    protected BaseCustomQuickMessageAdapter<CustomizeGreetMsg> createAdapter() {
        BaseCustomQuickMessageAdapter<CustomizeGreetMsg> adapter = new CustomQuickMessageImageAdapter(R.layout.item_new_custom_quick_message_image);
        adapter.addChildClickViewIds(R.id.tv_send, R.id.riv_img);
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            if (view.getId() == R.id.tv_send) {
                // Taps that isFastClick reports are dropped before any request is made.
                if (ClickGuard.isFastClick()) {
                    return;
                }
                CustomizeGreetMsg currentMessages = (CustomizeGreetMsg) adapter1.getData().get(position);
                // Inside a lambda, this is the fragment itself and not the listener.
                BizLayer.getInstance().getMessageModule().sendCustomQuickMessage(currentMessages.getId(), userId, new ImageSendSubscriber(this));
            } else if (view.getId() == R.id.riv_img) {
                // The preview gets every item's url in adapter order, so the tapped position is
                // also the starting index. With three images and a tap on the second, position 1
                // opens the second picture.
                List<BannerItem> items = new ArrayList<>();
                for (int i = 0; i < adapter1.getData().size(); i++) {
                    items.add(new BannerItem(((CustomizeGreetMsg) adapter1.getData().get(i)).getUrl()));
                }
                PhotoPreviewHelper.getInstance(AppContext.getContext()).show(view, items, position);
            }
        });
        return adapter;
    }

    @Override
    protected int getMsgType() {
        return 2;
    }

    @Override
    protected void setupLayoutManager() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        // Two columns with 12dp spacing converted to pixels. The decoration is added on each call,
        // and installViews calls this once.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, ScreenUtils.dp2px(12.0F), true));
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    public int getItemCount() {
        return adapter.getData().size();
    }
}
