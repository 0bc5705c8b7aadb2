/*
 * Shows each game type's icon with a selection marker driven by the item's isSelect flag.
 */
package com.eltalin.room.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.chatroom.GameTypeResponse;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;

public class GameTypeAdapter extends BaseQuickAdapter<GameTypeResponse, BaseViewHolder> {

    public GameTypeAdapter() {
        super(R.layout.item_game_type);
    }

    /**
     * No selection state lives here; changing which item is selected needs the flag updated and
     * the row rebound.
     */
    @Override
    protected void convert(BaseViewHolder helper, GameTypeResponse item) {
        ImageView ivImage = helper.getView(R.id.iv_icon);
        ImageLoader.loadImage(getContext(), item.getIcon(), ivImage);
        helper.setVisible(R.id.iv_select_image, item.isSelect());
    }
}
