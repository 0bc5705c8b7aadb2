/*
 * Displays recent conversations as selectable rows. Avatar and title come from the wrapped
 * conversation's mCore, and the contact's selection flag drives the selected state of iv_select.
 */
package com.eltalin.message.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.message.R;
import com.eltalin.message.RecentContact;

/**
 * desc: 最近会话
 */
public class RecentContactsAdapter extends BaseQuickAdapter<RecentContact, BaseViewHolder> {

    public RecentContactsAdapter() {
        super(R.layout.item_recent_contacts);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, RecentContact item) {

        // Needs getConversation() and its mCore to be non-null for every item.
        ImageLoader.load(getContext(), item.getConversation().mCore.getPortraitUrl(), (ImageView) helper.getView(R.id.riv_avatar));
        helper.setText(R.id.tv_nickname, item.getConversation().mCore.getConversationTitle());
        // Selection is only read here. After changing it on an item, the row must be rebound
        // before the mark updates.
        helper.getView(R.id.iv_select).setSelected(item.isSelected());
    }
}
