/*
 * Binds grid cells for the photos chosen for a post. Type 0 items load their picture URL, and any
 * other type shows the upload icon, and every cell is sized as a square.
 */
package com.eltalin.moduledynamic.adapter;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.dynamic.PhotoPublishList;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.moduledynamic.R;

import util.ScreenUtils;

public class PhotoPublishListAdapter extends BaseQuickAdapter<PhotoPublishList, BaseViewHolder> {

    public PhotoPublishListAdapter() {
        super(R.layout.item_photo_publish);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, PhotoPublishList photoPublishList) {
        RoundImageView view = viewHolder.getView(R.id.photo_iv);
        // Any type other than 0 is drawn as the upload icon and its picture URL is ignored.
        if (photoPublishList.getType() == 0) {
            ImageLoader.loadPhoto(getContext(),
                    photoPublishList.getPicUrl(),
                    view);
        } else {
            view.setImageResource(R.mipmap.icon_upload_photo);
        }

        //设置正方形
        FrameLayout layout = viewHolder.getView(R.id.item_layout);
        // The cast requires the list to use a GridLayoutManager.
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) layout.getLayoutParams();
        // Three cells share the screen width after 56dp is taken off, using integer division: a
        // 1080 px screen at density 3 gives (1080 - 168) / 3 = 304 px for both width and height.
        params.width = params.height = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(56f)) / 3;
        layout.setLayoutParams(params);
    }
}
