/*
 * Binds search results to the same item_all_union layout as the full list. It drives the tv_status
 * view rather than an action button with an icon, and reads the logo URL, name and member count
 * through different getters.
 */
package com.eltalin.mine.union.adapter;

import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.mine.union.UnionBean;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.mine.R;

import com.chad.library.adapter.base.module.LoadMoreModule;

public class UnionSearchAdapter extends BaseQuickAdapter<UnionBean, BaseViewHolder> implements LoadMoreModule {
    public UnionSearchAdapter() {
        super(R.layout.item_all_union);
    }

    @Override
    protected void convert(BaseViewHolder helper, UnionBean item) {
        ImageLoader.loadImage(getContext(), item.getLogoUrl(), (ImageView) helper.findView(R.id.img_header));
        // tv_status visibility first follows the entry's allow-apply flag. For statuses 0 and -1
        // the styled text therefore appears only when applying is allowed.
        helper.setVisible(R.id.img_recommend, item.isIs_recommend())
                .setVisible(R.id.tv_status, item.isIs_allow_apply())
                .setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_desc, item.getNotice())
                .setText(R.id.tv_member, "成员 " + item.getMemberNum());
        if (item.getAudit_status() == 0) {
            helper.setText(R.id.tv_status, "申请中");
            helper.setTextColor(R.id.tv_status, ContextCompat.getColor(getContext(), R.color.color_AFB2BF));
            helper.setBackgroundResource(R.id.tv_status, R.drawable.round_union_status_unselect);
        } else if (item.getAudit_status() == -1) {
            helper.setText(R.id.tv_status, "申请加入");
            helper.setTextColor(R.id.tv_status, ContextCompat.getColor(getContext(), R.color.white));
            helper.setBackgroundResource(R.id.tv_status, R.drawable.round_union_status_select);
        } else {
            // Any other audit status hides tv_status even when applying is allowed, overriding the
            // earlier visibility.
            helper.setVisible(R.id.tv_status, false);
        }
    }
}
