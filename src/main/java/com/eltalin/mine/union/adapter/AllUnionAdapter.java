/*
 * Binds each union entry to an item_all_union row, showing its logo, recommend badge, name, notice
 * and member count. It also styles the row's action button, whose text, colour, background and
 * start icon all depend on the entry's audit status.
 */
package com.eltalin.mine.union.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.mine.union.UnionBean;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.mine.R;

import com.chad.library.adapter.base.module.LoadMoreModule;

public class AllUnionAdapter extends BaseQuickAdapter<UnionBean, BaseViewHolder> implements LoadMoreModule {
    public AllUnionAdapter() {
        super(R.layout.item_all_union);
    }

    @Override
    protected void convert(BaseViewHolder helper, UnionBean item) {
        ImageLoader.loadImage(getContext(), item.getLogo(), (ImageView) helper.findView(R.id.img_header));
        // The recommend badge is set to shown or hidden on every bind, so a recycled row never
        // keeps a badge from an earlier entry.
        helper.setVisible(R.id.img_recommend, item.isIs_recommend())
                .setText(R.id.tv_name, item.getLabel())
                .setText(R.id.tv_desc, item.getNotice())
                .setText(R.id.tv_member, "成员 " + item.getPeople_count());

        TextView textView = helper.getView(R.id.tv_action);
        // Status 0 shows the pending "申请中" style. Status -1 shows the highlighted "加入" join button
        // with an enter icon. Any other value falls through to the "已加入" joined style.
        if (item.getAudit_status() == 0) {
            textView.setText("申请中");
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_262628));
            textView.setBackgroundResource(R.drawable.round_union_status_unselect);
            // The start drawable is cleared in both non-join branches because a recycled row may
            // still carry the join icon from a -1 entry.
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        } else if (item.getAudit_status() == -1) {
            textView.setText("加入");
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            textView.setBackgroundResource(R.drawable.round_union_status_select);
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.icon_mine_union_apply_enter, 0, 0, 0);
        } else {
            textView.setText("已加入");
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_262628));
            textView.setBackgroundResource(R.drawable.round_union_status_unselect);
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }
    }
}
