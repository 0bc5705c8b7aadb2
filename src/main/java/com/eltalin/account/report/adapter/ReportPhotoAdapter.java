/*
 * Shows report.ReportPhoto entries as square cells in a grid, loading each entry's path into a
 * rounded image. An entry of type -1 instead shows a fixed icon and has its delete view hidden.
 */
package com.eltalin.account.report.adapter;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.account.R;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;

import util.ScreenUtils;

public class ReportPhotoAdapter extends BaseQuickAdapter<report.ReportPhoto, BaseViewHolder> {
    public ReportPhotoAdapter() {
        super(R.layout.item_report_photo);
    }

    @Override
    protected void convert(BaseViewHolder helper, report.ReportPhoto item) {
        RoundImageView roundImageView = helper.getView(R.id.photo_riv);
        if (item.getType() == -1){
            roundImageView.setImageResource(R.mipmap.icon_report_photo);
        }else {
            ImageLoader.loadImage(getContext(), item.getPath(), roundImageView);
        }
        helper.setGone(R.id.delete_iv,item.getType() == -1?true:false);
        FrameLayout layout = helper.getView(R.id.item_layout);
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) layout.getLayoutParams();
        // Four equal square cells per row: the screen width minus 44dp and 36dp (both converted by
        // ScreenUtils), divided by 4. At 1080px wide and density 3 that is (1080 − 132 − 108) / 4
        // = 210px. The cast only works when the RecyclerView uses GridLayoutManager.
        layoutParams.width = layoutParams.height = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(44.0F) - ScreenUtils.dp2px(36)) / 4;
        layout.setLayoutParams(layoutParams);
    }
}
