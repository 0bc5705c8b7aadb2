/*
 * Renders intimacy-level rows as a vertical chain, styling each row by whether it is unlocked and
 * hiding the connector after the last row.
 */
package com.eltalin.base.dialog.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.R;
import com.eltalin.base.network.entity.message.IntimateNumBean;

public class IntimateInfoAdapter extends BaseQuickAdapter<IntimateNumBean.IntimateNumTextListDTO, BaseViewHolder> {

    public IntimateInfoAdapter() {
        super(R.layout.item_intimate_layout);
    }

    @Override
    protected void convert(BaseViewHolder holder, IntimateNumBean.IntimateNumTextListDTO item) {
        // Unlocked rows get the unlock icon, an image background and white text. Locked rows get
        // the lock icon, a rounded white background and a dark rose text. Both branches set all
        // three, so recycled rows are fully restyled.
        if (item.isUnLock()) {
            holder.setImageResource(R.id.iv_lock, R.mipmap.icon_intimate_unlock);
            holder.setBackgroundResource(R.id.tv_content, R.mipmap.icon_intimate_item_bg);
            holder.setTextColor(R.id.tv_content, Color.parseColor("#FFFFFF"));

        } else {
            holder.setImageResource(R.id.iv_lock, R.mipmap.icon_intimate_lock);
            holder.setBackgroundResource(R.id.tv_content, R.drawable.round_white_10);
            holder.setTextColor(R.id.tv_content, Color.parseColor("#8D3E54"));
        }

        holder.setText(R.id.tv_content, item.getText());

        // The last item has no connector arrow below it
        if (holder.getAdapterPosition() == getData().size() - 1) {
            holder.setGone(R.id.iv_sjx, true);
        } else {
            holder.setGone(R.id.iv_sjx, false);
        }


    }
}
