/*
 * Renders chat background choices in a grid whose final cell is always an upload entry rather than
 * a background. Every other cell shows its rounded image with a placeholder, plus a check mark
 * when its isset flag is 1. Only the first three positions show view_top.
 */
package com.eltalin.message.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.message.ChatBackgroundData;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.message.R;

import util.ScreenUtils;

public class ConversationBackgroundAdapter extends BaseQuickAdapter<ChatBackgroundData, BaseViewHolder> {

    public ConversationBackgroundAdapter() {
        super(R.layout.item_conversation_background);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatBackgroundData item) {
        // the last item is the upload entry
        if (helper.getLayoutPosition() == getItemCount() - 1) {
            // The upload cell ignores the item's fields. With a getItemCount() of 7, layout
            // position 6 becomes the upload entry, so the last data element is never drawn as a
            // background.
            helper.setVisible(R.id.rl_bg_load, false);
            helper.setVisible(R.id.rl_bg_upload, true);
        } else {
            helper.setVisible(R.id.rl_bg_load, true);
            helper.setVisible(R.id.rl_bg_upload, false);
            // Only an isset value of exactly 1 shows iv_selected; any other value hides it.
            helper.setGone(R.id.iv_selected, !(item.getIsset() == 1));
            ImageLoader.loadRoundedWithPlaceholder(helper.getView(R.id.item_choose_chat_room_bgimage).getContext(), item.getImgPath(), (ImageView) helper.getView(R.id.item_choose_chat_room_bgimage), R.drawable.default_image_background, ScreenUtils.dp2px(9));
        }

        // Both branches set view_top because holders are reused. A holder first bound at position
        // 1 and later rebound at position 5 must hide the view again.
        if (helper.getLayoutPosition() < 3) {
            helper.setGone(R.id.view_top, false);
        } else {
            helper.setGone(R.id.view_top, true);
        }

    }


}
