/*
 * Shows one row per LuxuryDesc with an icon, a "name:description" line and an explain text that
 * can expand. The more toggle is hidden when there is no explain text. The item's isExpand flag
 * decides both the toggle's selected state and whether the explain text shows. This adapter only
 * reads that flag and never changes it.
 */
package com.eltalin.room.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.chatroom.LuxuryDescEntity;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;

public class LuxuryAdapter extends BaseQuickAdapter<LuxuryDescEntity.LuxuryDesc, BaseViewHolder> {
    public LuxuryAdapter() {
        super(R.layout.item_luxury_list);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LuxuryDescEntity.LuxuryDesc item) {
        ImageLoader.loadIcon(getContext(), item.getIcon(), (ImageView) helper.getView(R.id.iv_icon));
        helper.setText(R.id.tv_content, item.getName() + ":" + item.getDescription());
        helper.setText(R.id.tv_desc, item.getExplain());
        // TextUtils.isEmpty treats null and "" alike, so a null explain also hides the toggle.
        if (TextUtils.isEmpty(item.getExplain())) {
            helper.setGone(R.id.tv_more, true);
        } else {
            helper.setGone(R.id.tv_more, false);

        }
        // Both branches set both views, so a recycled row never keeps the expanded state of the
        // item it showed before.
        if (item.isExpand()) {
            helper.getView(R.id.tv_more).setSelected(true);
            helper.setGone(R.id.tv_desc, false);
        } else {
            helper.getView(R.id.tv_more).setSelected(false);
            helper.setGone(R.id.tv_desc, true);
        }
    }
}
