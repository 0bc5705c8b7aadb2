/*
 * Shows customized greeting photos as a grid of square, rounded thumbnails. Each row loads the
 * item's URL and sizes its cell to a third of the usable screen width. The item's status then
 * decides whether the status label or the delete icon is shown.
 */
package com.eltalin.mine.skill.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.mine.skill.CustomizeGreetMsg;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.mine.R;

import util.ScreenUtils;

/**
 * 自定义图片列表
 */
public class CustomPhotoListAdapter extends BaseQuickAdapter<CustomizeGreetMsg, BaseViewHolder> {

    public CustomPhotoListAdapter() {
        super(R.layout.item_cuntom_photo);
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomizeGreetMsg item) {
        RoundImageView imageView = helper.getView(R.id.photo_iv);
        ImageLoader.loadImage(getContext(), item.getUrl(), imageView);
        FrameLayout frameLayout = helper.getView(R.id.item_layout);
        // The cast assumes the RecyclerView uses a GridLayoutManager and that item_layout is the
        // row root. Other layout managers supply plain RecyclerView params, and the cast would
        // throw.
        GridLayoutManager.LayoutParams layoutParams =  (GridLayoutManager.LayoutParams) frameLayout.getLayoutParams();
        //屏幕宽度减去56dp边距后三等分，保证正方形
        layoutParams.width = layoutParams.height = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(56.0F)) / 3;
        // Example: a 1080px-wide screen at density 3 gives 56dp = 168px, so each side is (1080 -
        // 168) / 3 = 304px.
        frameLayout.setLayoutParams(layoutParams);

        // Status 0 shows the status label and hides delete, and status 1 does the reverse. Any
        // other status touches neither view, so a recycled row keeps its previous visibility.
        if (item.getStatus() == 0) {
            helper.setGone(R.id.tv_status, false);
            helper.setGone(R.id.iv_delete, true);
        } else if (item.getStatus() == 1) {
            helper.setGone(R.id.tv_status, true);
            helper.setGone(R.id.iv_delete, false);
        }
    }

}
