/*
 * Binds each pending join application to an item_family_apply row, showing the avatar loaded
 * through ImageLoader, the nickname and the preformatted time string. The adapter keeps no state
 * of its own, so each row depends only on its ApplyToJoin item.
 */
package com.eltalin.mine.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.mine.family.ApplyToJoinTheListBean;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.mine.R;

import com.chad.library.adapter.base.module.LoadMoreModule;

/**
 * 族长待审核列表适配器
 */
public class FamilyApplyListAdapter extends BaseQuickAdapter<ApplyToJoinTheListBean.ApplyToJoin, BaseViewHolder> implements LoadMoreModule {

    public FamilyApplyListAdapter() {
        // BaseQuickAdapter inflates this single layout for every row.
        super(R.layout.item_family_apply);
    }

    @Override
    protected void convert(BaseViewHolder holder, ApplyToJoinTheListBean.ApplyToJoin item) {
        ImageView avater = holder.getView(R.id.avatar_riv);
        ImageLoader.loadAvatar(getContext(), item.getAvatar() ,avater);
        holder.setText(R.id.nickname_tv, item.getNickName());
        holder.setText(R.id.tv_online_time,item.getStrTime());
    }
}
