/*
 * List adapter that treats each item string as an image source and loads it into the row's photo
 * view through ImageLoader.
 */
package com.eltalin.sayu.chat.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.sayu.R;

public class PhotoSayuAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public PhotoSayuAdapter() {
        super(R.layout.item_sauy_photo);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        ImageLoader.loadImage(getContext(), item, (ImageView) holder.getView(R.id.photo_iv), 100);
    }
}
