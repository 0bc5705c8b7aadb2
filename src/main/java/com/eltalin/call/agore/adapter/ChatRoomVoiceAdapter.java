/*
 * Renders VipRechargeEntity options as selectable cards showing a whole-number amount, a formatted
 * price and a coin icon. One adapter-wide flag, set through setDiamonds, switches the icon on
 * every row. Each entity's own select flag drives the highlighted background and the price colour.
 */
package com.eltalin.call.agore.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dp.call.R;
import com.eltalin.base.network.entity.vip.VipRechargeEntity;

import java.util.List;

/**
 * 房间语音聊
 */
public class ChatRoomVoiceAdapter extends BaseQuickAdapter<VipRechargeEntity, BaseViewHolder> {

    /**
     * All rows share this flag, so changing it needs a full rebind, which setDiamonds triggers.
     */
    private boolean isDiamonds = false;

    /**
     * 截取整数金额
     */
    private String transform(String num) {
        // Truncates rather than rounds: "12.9" becomes "12", and a string with no dot comes back
        // unchanged.
        String subNum = num;
        if (subNum.contains(".")) {
            subNum = subNum.substring(0, subNum.indexOf("."));
        }
        return subNum;
    }

    public ChatRoomVoiceAdapter(List<VipRechargeEntity> data) {
        super(R.layout.chat_room_voice_item, data);
    }

    public void setDiamonds(boolean isDiamonds) {
        this.isDiamonds = isDiamonds;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, VipRechargeEntity item) {
        helper.setText(R.id.tv_ubi_money, transform(item.getNum()));
        helper.setText(R.id.tv_money, String.format("\uffe5%s", item.getPrice()));
        if (isDiamonds) {
            helper.setImageResource(R.id.iv_ubi, R.mipmap.ic_gift_diamond);
        } else {
            helper.setImageResource(R.id.iv_ubi, R.mipmap.zuanshi);
        }
        if (item.isSelect()) {
            helper.setBackgroundResource(R.id.cl_bg, R.drawable.chat_room_fra_pink_bg);
            helper.setTextColor(R.id.tv_money, Color.parseColor("#FF6550"));
        } else {
            helper.setBackgroundResource(R.id.cl_bg, R.drawable.chat_room_fra_gray);
            helper.setTextColor(R.id.tv_money, Color.parseColor("#AFB2BF"));
        }
        // The extra label shows only on position 0 while that item is selected. Every other row
        // hides it with GONE, so the label takes no space there.
        if (item.isSelect() && helper.getAdapterPosition() == 0) {
            helper.setVisible(R.id.tv_initial, true);
        } else {
            helper.setGone(R.id.tv_initial, true);
        }
    }

}
