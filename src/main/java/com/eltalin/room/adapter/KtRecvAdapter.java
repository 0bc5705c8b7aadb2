/*
 * Binds a list of received gifts. Each row shows the gift's name with its reward count, its worth
 * in diamonds, its icon and, in some cases, an expiry time. The style value chooses between two
 * row layouts.
 */
package com.eltalin.room.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.chatroom.AirDropGiftBean;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;

public class KtRecvAdapter extends BaseQuickAdapter<AirDropGiftBean, BaseViewHolder> {

    public KtRecvAdapter(int style) {
        // Style 0 picks item_kt_recv_gift; any other value picks the _h layout.
        super(style == 0 ? R.layout.item_kt_recv_gift : R.layout.item_kt_recv_gift_h);
    }

    @Override
    protected void convert(BaseViewHolder holder, AirDropGiftBean item) {
        // For example, name "A" with reward 3 reads "Ax3".
        holder.setText(R.id.tvName, item.getGiftName() + "x" + item.getRewardNum());
        // strip only trailing zero decimals
        String price = ("" + item.getWorth()).replaceAll("\\.0+$", "");
        holder.setText(R.id.tvCount, price + " 钻");
        // The time is written only when an expiry time exists and the gift name does not contain
        // "空投". Otherwise tvTime is left untouched.
        if (!TextUtils.isEmpty(item.getExpireTime())) {
            if (!item.getGiftName().contains("空投")) {
                holder.setText(R.id.tvTime, item.getExpireTime());
            }
        }
        ImageView iv = holder.getView(R.id.iv);
        ImageLoader.loadImage(getContext(), item.getGiftIcon(), iv);
    }
}
