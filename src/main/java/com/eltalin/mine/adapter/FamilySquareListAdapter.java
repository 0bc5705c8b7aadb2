/*
 * Binds each family in the family list, showing the avatar, name, member count, level view and a
 * join button. The join button gets the highlighted selector_join_chat style in two cases: the
 * item is in tourist mode, or its family id equals the current user's family id from UserSession.
 * Every other row gets the grey bg_btn_f5f5f7 style.
 */
package com.eltalin.mine.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.UserSession;
import com.eltalin.base.network.entity.mine.family.FamilyListBean;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.language.AppLanguageUtils;
import com.eltalin.mine.R;
import com.eltalin.mine.widget.FamilyLevelView;

import com.chad.library.adapter.base.module.LoadMoreModule;

/**
 * 家族总列表适配器 家族对象
 */
public class FamilySquareListAdapter extends BaseQuickAdapter<FamilyListBean.ListDTO, BaseViewHolder> implements LoadMoreModule {

    public FamilySquareListAdapter() {
        super(R.layout.item_family_square_list);
    }

    @Override
    protected void convert(BaseViewHolder holder, FamilyListBean.ListDTO item) {
        RoundImageView avatarImg = holder.getView(R.id.avater_riv);
        ImageLoader.loadAvatar(getContext(), item.getAvatar() ,avatarImg);
        holder.setText(R.id.tvFamilyName,item.getNickname());
        // String.format fills %d with the member count, so 12 members yields "家族成员：12人". That
        // string is then passed through AppLanguageUtils.format.
        holder.setText(R.id.tvFamilyNum, AppLanguageUtils.format(String.format("家族成员：%d人",item.getMembersNum())));
        FamilyLevelView familyLevelView = holder.getView(R.id.familyLevel);
        familyLevelView.setLevel(item.getRank(), 1);

        TextView joinTv = holder.getView(R.id.textView3);
        // The numeric family id is turned into a string before comparing. For example, id 1024
        // matches a session family id of "1024". TextUtils.equals returns false when the session
        // has no family id.
        if(item.isTouristMode()||TextUtils.equals(UserSession.getFamilyId(), String.valueOf(item.getFamilyId()))){
            joinTv.setBackground(getContext().getResources().getDrawable(R.drawable.selector_join_chat));
            joinTv.setTextColor(Color.parseColor("#ffff4461"));
        } else {
            // Both branches set the background and the text colour, so a recycled row never keeps
            // the other style.
            joinTv.setBackground(getContext().getResources().getDrawable(R.drawable.bg_btn_f5f5f7));
            joinTv.setTextColor(Color.parseColor("#FFAFB2BF"));
        }

    }
}
