/*
 * Binds a plain list of strings into item_sayu_reply rows, putting each string into content_tv
 * unchanged.
 */
package com.eltalin.main.dialog.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.main.R;

public class SayuReplyAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public SayuReplyAdapter() {
        super(R.layout.item_sayu_reply);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, String item) {
        holder.setText(R.id.content_tv, item);
    }

}
