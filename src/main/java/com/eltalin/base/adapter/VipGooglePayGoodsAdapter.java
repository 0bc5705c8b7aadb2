/*
 * Binds VIP recharge goods rows: the checked item gets the select mark and selected background,
 * every row shows amount, description, price and a day-count tag, and only the first row shows the
 * extra tag image.
 */
package com.eltalin.base.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.R;
import com.eltalin.base.network.entity.goods.GoodsEntity;
import com.eltalin.language.AppLanguageUtils;

// VIP充值的适配器
public class VipGooglePayGoodsAdapter extends BaseQuickAdapter<GoodsEntity, BaseViewHolder> {


    public VipGooglePayGoodsAdapter() {
        super(R.layout.item_vip_recharge_goods);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GoodsEntity item) {
        ConstraintLayout llBg = helper.getView(R.id.cl_bg);

        // Both branches set the mark, price colour and background, because recycled holders would
        // otherwise keep another item's checked look.
        if (item.isCheck()) {
            helper.setGone(R.id.iv_is_select, false);
            helper.setTextColor(R.id.tv_money_yang, Color.parseColor("#AFB2BF"));
            llBg.setBackgroundResource(R.drawable.round_goods_select);
        } else {
            helper.setGone(R.id.iv_is_select, true);
            helper.setTextColor(R.id.tv_money_yang, Color.parseColor("#000000"));
            llBg.setBackgroundResource(R.drawable.round_goods_no_select);
        }


        helper.setText(R.id.tv_money, item.getNum());
        helper.setText(R.id.tv_preferential_hint, item.getGoodsDesc());
        helper.setText(R.id.tv_money_yang, item.getMoney());

        TextView tvName = helper.getView(R.id.tv_biaoqian);
        tvName.setVisibility(View.VISIBLE);
        // The tag is made visible on every bind, and its day text is assembled first and then
        // passed through AppLanguageUtils.format.
        tvName.setText(AppLanguageUtils.format("共"+item.getShowNum()+"天"));

        ImageView iv = helper.getView(R.id.iv_img_tag);
        // getLayoutPosition is used, so the tag image follows whichever item currently sits at the
        // top row, not a property of the item.
        if(helper.getLayoutPosition()!=0){
            iv.setVisibility(View.GONE);
        }else {
            iv.setVisibility(View.VISIBLE);
        }
    }
}
