/*
 * Binds recharge goods into selectable cards: each card shows amount, price, a unit icon picked by
 * goods type, and optional text and image tags. Every branch sets both visible and hidden states,
 * so a recycled card never keeps the previous item's look.
 */
package com.eltalin.mine.wallet.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.goods.GoodsEntity;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.mine.R;

public class RechargeGoodsAdapter extends BaseQuickAdapter<GoodsEntity, BaseViewHolder> {

    public RechargeGoodsAdapter() {
        super(R.layout.item_recharge_goods);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GoodsEntity item) {
        ConstraintLayout constraintLayout = helper.getView(R.id.cl_bg);
        // A selected card shows the check icon, the select background and the alternate price
        // colour; `setGone` with false shows the icon and true hides it.
        if (item.isCheck()) {
            helper.setGone(R.id.iv_is_select, false);
            helper.setTextColor(R.id.tv_money_yang, Color.parseColor("#AFB2BF"));
            constraintLayout.setBackgroundResource(R.drawable.round_goods_select);
        } else {
            helper.setGone(R.id.iv_is_select, true);
            helper.setTextColor(R.id.tv_money_yang, Color.parseColor("#000000"));
            constraintLayout.setBackgroundResource(R.drawable.round_goods_no_select);
        }

        ImageView iv_money_unit = helper.getView(R.id.iv_money_unit);
        // Only goods type 1 gets the ubi icon; every other value, including unknown ones, falls
        // back to the diamond icon.
        if (item.getGoodsType() == 1) {
            iv_money_unit.setImageResource(R.mipmap.icon_ubi);
        } else {
            iv_money_unit.setImageResource(R.mipmap.icon_diamond);
        }

        helper.setText(R.id.tv_money, item.getNum());
        helper.setText(R.id.tv_preferential_hint, item.getGoodsDesc());
        helper.setText(R.id.tv_money_yang, item.getMoney());
        TextView tv_biaoqian = helper.getView(R.id.tv_biaoqian);
        // `TextUtils.isEmpty` treats null and "" alike, so a missing tag hides its view.
        if (TextUtils.isEmpty(item.getTextTag())) {
            tv_biaoqian.setVisibility(View.GONE);
        } else {
            tv_biaoqian.setVisibility(View.VISIBLE);
            tv_biaoqian.setText(item.getTextTag());
        }
        ImageView iv_img_tag = helper.getView(R.id.iv_img_tag);
        if (TextUtils.isEmpty(item.getImgTag())) {
            iv_img_tag.setVisibility(View.GONE);
        } else {
            iv_img_tag.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(getContext(), item.getImgTag(), iv_img_tag);
        }
        if (item.getProductId().equals("u_5") || item.getProductId().equals("d_5")) {
            tv_biaoqian.setVisibility(View.VISIBLE);
            iv_img_tag.setVisibility(View.VISIBLE);
            tv_biaoqian.setText(R.string.one_time_only);
            iv_img_tag.setImageResource(R.drawable.icon_recharge);
            helper.setText(R.id.tv_preferential_hint, "新人福利");
        }
    }
}
