/*
 * Shows album entries as square grid cells. An entry with audit status -2 shows the photograph
 * layout in place of the photo. Any other entry loads its picture and shows the examine-status
 * text only when the status is 1. The cell size is recomputed on every bind from the screen width,
 * so four cells and their spacing fill one row.
 */
package com.eltalin.mine.detail.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.user.PersonalDetailAlbum;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.mine.R;

import util.ScreenUtils;

public class PhotoListAdapter extends BaseQuickAdapter<PersonalDetailAlbum, BaseViewHolder> {
    public PhotoListAdapter() {
        super(R.layout.item_photo_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, PersonalDetailAlbum item) {
        LinearLayout photographLayout = helper.getView(R.id.photograph_layout);
        FrameLayout photoLayout = helper.getView(R.id.photo_layout);

        // Status -2 swaps the whole photo frame out for photograph_layout.
        if (item.getAuditStatus() == -2) {
            photographLayout.setVisibility(View.VISIBLE);
            photoLayout.setVisibility(View.GONE);
        } else {
            photographLayout.setVisibility(View.GONE);
            photoLayout.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(getContext(), item.getPicUrl(), (ImageView) helper.getView(R.id.photo_riv));
            ImageView examineIv = helper.getView(R.id.examine_iv);
            TextView avaterLabelTv = helper.getView(R.id.avater_label_tv);
            TextView examineStatuTv = helper.getView(R.id.examine_statu_tv);
            // Visibility is reset on each bind because recycled holders may carry state from
            // another item.
            examineIv.setVisibility(View.GONE);
            avaterLabelTv.setVisibility(View.GONE);
            examineStatuTv.setVisibility(item.getAuditStatus() == 1 ? View.VISIBLE : View.GONE);
        }

        FrameLayout itemLayout = helper.getView(R.id.item_layout);
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) itemLayout.getLayoutParams();
        // The cast assumes the list uses a GridLayoutManager. For example, a 1080px-wide screen
        // where 60dp is 180px gives (1080-180)/4=225px for both width and height.
        layoutParams.width = layoutParams.height = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(60)) / 4;
        itemLayout.setLayoutParams(layoutParams);
    }
}
