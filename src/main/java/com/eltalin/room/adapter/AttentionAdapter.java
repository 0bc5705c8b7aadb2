/*
 * Shows followed users as an avatar and a name, each with an animated room indicator that starts
 * when the item is bound. The host calls animateVisibleItems to start or stop those indicators
 * over a range of adapter positions.
 */
package com.eltalin.room.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.mine.MineUserList;
import com.eltalin.base.widget.app.RoomInAnimView4Jy;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;

public class AttentionAdapter extends BaseQuickAdapter<MineUserList, BaseViewHolder> {
    public AttentionAdapter() {
        super(R.layout.item_attention);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineUserList item) {
        ImageView roundImageView = helper.getView(R.id.riv_avatar);
        ImageLoader.loadAvatar(getContext(), item.getAvatar(), roundImageView);
        helper.setText(R.id.tv_name, item.getUsername());
        RoomInAnimView4Jy roomInAnimView4 = helper.getView(R.id.chat_room_view);
        // Every bind restarts the indicator, so a view that scrolls back in animates again even if
        // animateVisibleItems had stopped it.
        roomInAnimView4.startAnimation();
    }

    /**
     * Both bounds are inclusive, so start 2 and end 5 touches four items. Negative bounds, or an
     * end before the start, do nothing. Positions with no attached view get null from
     * getViewByPosition and are skipped.
     */
    public void animateVisibleItems(boolean isAnimate, int start, int end) {
        if (start < 0 || end < 0 || end < start) {
            return;
        }
        for (int i = start; i <= end; i++) {
            RoomInAnimView4Jy roomInAnimView4Jy = (RoomInAnimView4Jy) getViewByPosition(i, R.id.chat_room_view);
            if (roomInAnimView4Jy != null) {
                if (isAnimate) {
                    roomInAnimView4Jy.startAnimation();
                } else {
                    roomInAnimView4Jy.stopAnimation();
                }
            }
        }
    }
}
