/*
 * Binds one text greeting message by showing its content, then applies the shared send-state and
 * delete-icon rules from the base adapter.
 */
package com.eltalin.base.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.R;
import com.eltalin.base.network.entity.mine.skill.CustomizeGreetMsg;

public class CustomQuickMessageTextAdapter extends BaseCustomQuickMessageAdapter<CustomizeGreetMsg> {

    public CustomQuickMessageTextAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CustomizeGreetMsg item) {
        // The text row is the only variant with no image loading, so this is its whole content
        // binding.
        helper.setText(R.id.tv_content,item.getContent());
        bindSendState(helper,item,helper.getView(R.id.tv_send));
        View view = helper.getView(R.id.iv_del);
        bindDeleteIcon(view,item);
    }


}
