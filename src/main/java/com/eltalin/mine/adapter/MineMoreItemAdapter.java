/*
 * Binds "more" rows of a multi-type list, setting the icon and title only for view type 1 through
 * chained holder setters. Rows of every other type are left as inflated.
 */
package com.eltalin.mine.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.mine.setting.MineItemEntry;
import com.eltalin.mine.R;

/**
 * 我的更多 列表展示内容
 **/
public class MineMoreItemAdapter extends BaseMultiItemQuickAdapter<MineItemEntry,BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder holder, MineItemEntry item) {

        if (holder.getItemViewType()==1){
            holder.setImageResource(R.id.mine_icon_iv,item.getIcon()).
                    setText(R.id.mine_title_tv,item.getTitle());
        }
    }
}
