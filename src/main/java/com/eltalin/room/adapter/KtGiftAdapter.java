/*
 * Binds a list of gift offers, one row per gift. Each row shows the icon, the name, and a line
 * that joins the price with a diamond unit and the gift's rate as a percent. The list passed to
 * the constructor is held and read directly.
 */
package com.eltalin.room.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.base.network.entity.gift.GiftKtListBean;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;

import java.util.List;

public class KtGiftAdapter extends RecyclerView.Adapter<KtGiftAdapter.ViewHolder> {

    /**
     * Rows are read from this list by position, and its size is the item count.
     */
    private List<GiftKtListBean> gifts;

    public KtGiftAdapter(List<GiftKtListBean> gifts) {
        this.gifts = gifts;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null entry leaves the row's views as they were when it was last bound.
        GiftKtListBean giftBean = gifts.get(position);
        if (giftBean != null) {
            ImageLoader.loadImage(holder.itemView.getContext(), giftBean.getIcon(), holder.icon);
            holder.nameView.setText(giftBean.getName());
            // strip only trailing zero decimals
            String price = ("" + giftBean.getPrice()).replaceAll("\\.0+$", "") + "钻石  概率：" + giftBean.getRate() + "%";
            holder.priceView.setText(price);
        }
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kt_gift, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    /**
     * Holds the icon, name and price views, found once per holder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView nameView;
        private TextView priceView;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.image);
            nameView = itemView.findViewById(R.id.tvName);
            priceView = itemView.findViewById(R.id.tvPrice);
        }
    }

}
