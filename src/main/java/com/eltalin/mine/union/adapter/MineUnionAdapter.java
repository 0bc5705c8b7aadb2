/*
 * Binds member entries to item_mine_union rows: avatar, styled nickname, VIP and noble badges, a
 * flag for role 1, gender and age, charm level and a remove button. The remove button depends on
 * two values held by the adapter. The setters only store these values, so changing them later does
 * not rebind rows that are already on screen.
 */
package com.eltalin.mine.union.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.mine.union.UnionBean;
import com.eltalin.base.widget.app.CharmLevelView;
import com.eltalin.base.widget.app.GenderAgeView;
import com.eltalin.base.widget.app.NobleView;
import com.eltalin.base.widget.app.VipView;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.mine.R;

import util.NicknameStyler;

import com.chad.library.adapter.base.module.LoadMoreModule;

public class MineUnionAdapter extends BaseQuickAdapter<UnionBean, BaseViewHolder> implements LoadMoreModule {
    //是否隐藏移除按钮
    private boolean hideRemove;
    /**
     * Role of the viewing user. Only 1 reveals remove buttons, and the default -1 keeps them
     * hidden. The field is public, so it can be written directly as well as through setRemoveRole.
     */
    public int removeRole = -1;

    public MineUnionAdapter() {
        super(R.layout.item_mine_union);
    }

    @Override
    protected void convert(BaseViewHolder helper, UnionBean item) {
        RoundImageView avatar = helper.findView(R.id.img_header);
        ImageLoader.loadImage(getContext(), item.getAvatar(), avatar);

        TextView textView = helper.getView(R.id.tv_username);
        // The nickname style and the VipView below both read the same VIP icon value.
        NicknameStyler.applyVipStyle(textView, item.getVip_icon());//昵称样式;
        textView.setText(item.getNickname());

        VipView vipView = helper.getView(R.id.vip_view);
        vipView.setVipInfo(item.getVip_icon());

        NobleView noblImg = helper.getView(R.id.noble_view);
        noblImg.setUrl(item.getNobleIcon());

        //角色 1会长
        if (item.getRole() == 1) {
            helper.setVisible(R.id.img_union_flag, true);
            helper.setImageResource(R.id.img_union_flag, R.mipmap.icon_union_huizhang);
        } else {
            // The flag is hidden explicitly for other roles so a recycled row does not keep it
            // from a role-1 entry.
            helper.setVisible(R.id.img_union_flag, false);
        }

        GenderAgeView genderAgeView = helper.findView(R.id.gender_age_view);
        genderAgeView.setGenderAge(item.getGender(), item.getAge());

        TextView tvUnionRemove = helper.getView(R.id.tv_union_remove);
        // hideRemove overrides everything else. Otherwise the button shows only when removeRole is
        // 1 and the entry's role is not 1. For example, removeRole 1 with a role-2 entry shows it,
        // while a role-1 entry never does.
        if (hideRemove) {
            tvUnionRemove.setVisibility(View.GONE);
        } else {
            //会长不可被移除
            if (item.getRole() != 1 && removeRole == 1) {
                tvUnionRemove.setVisibility(View.VISIBLE);
            } else {
                tvUnionRemove.setVisibility(View.GONE);
            }
        }

        CharmLevelView levelView = helper.getView(R.id.charm_level);
        // Gender 1 is passed as 2, and every other gender value is passed as 1.
        levelView.setLevel(item.getGrade(), item.getGender() == 1 ? 2 : 1);
    }

    /**
     * Takes effect only for rows bound after the call.
     */
    public void setHideRemove(boolean hideRemove) {
        this.hideRemove = hideRemove;
    }

    public void setRemoveRole(int removeRole) {
        this.removeRole = removeRole;
    }
}
