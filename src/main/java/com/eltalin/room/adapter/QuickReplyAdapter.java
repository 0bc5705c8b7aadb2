/*
 * Lists quick-reply phrases, one string per row written straight into the content text view.
 */
package com.eltalin.room.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.room.R;

public class QuickReplyAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public QuickReplyAdapter() {
        super(R.layout.item_quick_reply);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String content) {
        helper.setText(R.id.tv_content, content);
    }
}
