/*
 * Binds each nearby entry to a grid thumbnail, with the entry's type choosing the overlay. Type -2
 * is the trailing placeholder with a fixed image, 1 is pending with no overlay, 0 is the current
 * entry with avatar_bg shown, and -1 is handled with old_iv shown.
 */
package com.eltalin.main.nearby.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.sayu.NearBySayu;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.main.R;

public class NearbyItemAdapter extends BaseQuickAdapter<NearBySayu, BaseViewHolder> {

    public NearbyItemAdapter() {
        super(R.layout.item_nearby_user);
    }

    @Override
    protected void convert(BaseViewHolder holder, NearBySayu item) {
        // The like mark follows isLike for every type, including the placeholder.
        holder.setVisible(R.id.like_iv, item.isLike());
        // The placeholder is checked first, so its portrait URL is never read.
        if (item.getType() == -2) {
            holder.setImageResource(R.id.avatar_iv, R.mipmap.img_like_all);
            holder.setGone(R.id.old_iv, true);
            holder.setGone(R.id.avatar_bg, true);
        } else {
            ImageLoader.loadImage(getContext(), item.getBasic().getPortraitUrl(), (ImageView) holder.getView(R.id.avatar_iv));
            switch (item.getType()) {
                case 1:
                    holder.setGone(R.id.old_iv, true);
                    holder.setGone(R.id.avatar_bg, true);
                    break;
                case 0:
                    holder.setGone(R.id.old_iv, true);
                    holder.setGone(R.id.avatar_bg, false);
                    break;
                case -1:
                    holder.setGone(R.id.old_iv, false);
                    holder.setGone(R.id.avatar_bg, true);
                    break;
                default:
                    break;
            }
        }
    }
}
