/*
 * Binds call-screen chat messages to rows of one shared layout and decides per message whether the
 * avatar view shows. The item type each CallMessage returns selects the branch in convert, and
 * both registered types use item_call_msg.
 */
package com.eltalin.call.agore.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dp.call.R;
import com.eltalin.imageloader.ImageLoader;

import chat.CallMessage;

public class CallMsgAdapter extends BaseMultiItemQuickAdapter<CallMessage, BaseViewHolder> {
    public CallMsgAdapter() {
        addItemType(102, R.layout.item_call_msg);
        addItemType(101, R.layout.item_call_msg);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, CallMessage msg) {
        // Only types 101 and 102 are bound here. Any other type leaves the holder's avatar and
        // text views as they already were.
        switch (msg.getItemType()) {
            // message without avatar
            case 101:
                holder.setGone(R.id.riv_avatar, true);
                holder.setText(R.id.tv_msg, msg.getContent());
                break;
            // message with the sender's avatar
            case 102:
                holder.setGone(R.id.riv_avatar, false);
                holder.setText(R.id.tv_msg, msg.getContent());
                ImageLoader.loadRoundedImage(getContext(), msg.getUserInfo().getAvatar(), holder.getView(R.id.riv_avatar), 100);
                break;
        }
    }
}
