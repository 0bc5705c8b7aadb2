/*
 * Binds first-recharge reward cards with icon, name and amount text, and sizes each card and its
 * icon from the screen width, so cards scale with the device rather than the layout file.
 */
package com.eltalin.room.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.chatroom.FirstRechargeInfo;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;

import util.ScreenUtils;

public class FirstRechargeDiscountAdapter extends BaseQuickAdapter<FirstRechargeInfo.Reward, BaseViewHolder> {

    public FirstRechargeDiscountAdapter() {
        super(R.layout.item_first_recharge_content);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, FirstRechargeInfo.Reward item) {
        ImageView imageView = helper.getView(R.id.iv_content);
        ImageLoader.loadIcon(getContext(), item.getRewardIcon(), imageView);
        helper.setText(R.id.tv_content, item.getRewardName());
        // Number and unit are concatenated with no separator, so the unit text directly follows
        // the number.
        helper.setText(R.id.tv_time, item.getRewardNum() + item.getRewardUnit());

        View root = helper.getView(R.id.cl_root);
        ViewGroup.LayoutParams rootLayoutParams = root.getLayoutParams();
        // Card width is 24% of the screen and height is 1.05 times that; on a 1080 px screen, 1080
        // * 0.24 = 259 and 259 * 1.05 = 271.95, which truncates to 271 px.
        rootLayoutParams.width = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.24f);
        rootLayoutParams.height = (int) (rootLayoutParams.width * 1.05f);
        root.setLayoutParams(rootLayoutParams);

        ViewGroup.LayoutParams imageLayoutParams = imageView.getLayoutParams();
        // The icon is a square 73% of the card width, e.g. 259 * 0.73 = 189 px, so it scales with
        // the card.
        imageLayoutParams.width = (int) (rootLayoutParams.width * 0.73f);
        imageLayoutParams.height = (int) (rootLayoutParams.width * 0.73f);
        imageView.setLayoutParams(imageLayoutParams);
    }
}
