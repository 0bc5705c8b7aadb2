/*
 * Binds family members to item_family_main_member_list rows, showing the avatar, the nickname and
 * a role badge chosen by the member's competence value. Entries flagged as invitations are
 * skipped, and this adapter only clears their avatar, name and badge.
 */
package com.eltalin.mine.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.mine.family.FamilyMemberBean;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.mine.R;

import com.chad.library.adapter.base.module.LoadMoreModule;

/**
 * 总族族员列表 显示
 */
public class FamilyMainMemberAdapter extends BaseQuickAdapter<FamilyMemberBean, BaseViewHolder> implements LoadMoreModule {

    public FamilyMainMemberAdapter() {
        super(R.layout.item_family_main_member_list);
    }

    @Override
    protected void convert(BaseViewHolder holder, FamilyMemberBean item) {
        // An invitation entry has its avatar, name and badge cleared and nothing else bound by
        // this method.
        if(item.isInvitation()) {
            ((ImageView) holder.getView(R.id.iv_avatar)).setImageResource(R.drawable.res_ph_image);
            holder.setText(R.id.tvName, "");
            holder.getView(R.id.iv_tag).setVisibility(View.GONE);
            return;
        }
        RoundImageView avatar = holder.getView(R.id.iv_avatar);
        ImageLoader.loadAvatar(getContext(), item.getAvatar() ,avatar);
        ImageView ivTag = holder.getView(R.id.iv_tag);
        holder.setText(R.id.tvName, item.getNickName());
        // The badge is made visible first and only hidden in the fallback branch. A competence of
        // 1 draws icon_zuzhang, 2 draws icon_fuzuzhang, and any other value hides the tag.
        ivTag.setVisibility(View.VISIBLE);
        if(item.getCompetence()==1){
            ivTag.setBackgroundResource(R.mipmap.icon_zuzhang);
        } else
        if(item.getCompetence()==2){
            ivTag.setBackgroundResource(R.mipmap.icon_fuzuzhang);
        } else {
            ivTag.setVisibility(View.GONE);
        }

    }
}
