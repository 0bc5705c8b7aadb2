/*
 * Binds a relationship entry to its list row. The row shows four images (frame, level icon, top
 * decoration and avatar), the nickname, and a caption giving the number of days together.
 */
package com.eltalin.mine.detail.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.user.RelationshipGroupBean;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.mine.R;

public class RelationshipGroupAdapter extends BaseQuickAdapter<RelationshipGroupBean, BaseViewHolder> {

    public RelationshipGroupAdapter() {
        super(R.layout.layout_relatives_and_friends_group_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, RelationshipGroupBean item) {
        // Each image is loaded straight from the item's value through ImageLoader.load.
        ImageLoader.load(getContext(), item.getFrame(), (ImageView) helper.getView(R.id.iv_bg));
        ImageLoader.load(getContext(), item.getIcon(), (ImageView) helper.getView(R.id.iv_level));
        ImageLoader.load(getContext(), item.getTopIcon(), (ImageView) helper.getView(R.id.iv_avatar_accessories));
        ImageLoader.load(getContext(), item.getAvatar(), (ImageView) helper.getView(R.id.riv_avatar));
        helper.setText(R.id.tv_nickname, item.getNickName());
        // The caption wraps the day count, so 30 days shows as "在一起30天".
        helper.setText(R.id.tv_total_day, "在一起" + item.getTotalDays() + "天");

    }
}
