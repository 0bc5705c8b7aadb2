/*
 * Binds emoji grid cells in one of two display modes. Mode 0 just plays the item's GIF. Mode 1
 * sizes each cell to a quarter of the screen width and shows either the emoji or the edit
 * placeholder.
 */
package com.eltalin.base.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.R;
import com.eltalin.base.network.entity.message.EmojiResponse;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;

import util.ScreenUtils;

import com.chad.library.adapter.base.module.LoadMoreModule;

/**
 * 表情包
 */
public class EmojiAdapter extends BaseQuickAdapter<EmojiResponse, BaseViewHolder> implements LoadMoreModule {
    /**
     * 显示模式，0 或 1
     */
    private int mode;

    /**
     * The mode is fixed at construction; any value other than 0 or 1 binds nothing in convert.
     */
    public EmojiAdapter(int mode) {
        super(R.layout.item_emoji);
        this.mode = mode;
    }

    @Override
    protected void convert(BaseViewHolder helper, EmojiResponse item) {
        // rl_edit is hidden here so only the animated emoji shows.
        if (mode == 0) {
            RoundImageView ivImg = helper.getView(R.id.iv_emoji);
            ImageLoader.loadGif(getContext(), item.getThumb().getGif(), ivImg);
            helper.setGone(R.id.iv_emoji, false);
            helper.setGone(R.id.rl_edit, true);
        } else if (mode == 1) {
            RoundImageView ivImg = helper.getView(R.id.iv_emoji);
            RelativeLayout selectLayout = helper.getView(R.id.select_layout);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivImg.getLayoutParams();
            // Image side is a quarter of screen width minus 10dp. On a 1080px screen at density 3
            // that is 270 − 30 = 240px, with 15px top and left margins.
            layoutParams.width = ScreenUtils.getScreenWidth() / 4 - ScreenUtils.dp2px(10.0F);
            layoutParams.height = ScreenUtils.getScreenWidth() / 4 - ScreenUtils.dp2px(10.0F);
            layoutParams.setMargins(ScreenUtils.dp2px(5.0F), ScreenUtils.dp2px(5.0F), 0, 0);

            GridLayoutManager.LayoutParams selectLessLayoutParams = (GridLayoutManager.LayoutParams) selectLayout.getLayoutParams();
            // The outer cell is exactly a quarter of the width, 270px in the same example, so four
            // cells fill a row.
            selectLessLayoutParams.width = ScreenUtils.getScreenWidth() / 4;
            selectLessLayoutParams.height = ScreenUtils.getScreenWidth() / 4;
            selectLayout.setLayoutParams(selectLessLayoutParams);

            // An item with no thumbnail GIF is shown as the edit placeholder, sized with the same
            // params as the image so cells stay uniform.
            if (item == null || item.getThumb() == null || TextUtils.isEmpty(item.getThumb().getGif())) {
                ViewGroup moreLayout = helper.getView(R.id.rl_edit);
                helper.setGone(R.id.iv_emoji, true);
                helper.setGone(R.id.rl_edit, false);
                moreLayout.setLayoutParams(layoutParams);
            } else {
                helper.setGone(R.id.iv_emoji, false);
                helper.setGone(R.id.rl_edit, true);
                ivImg.setLayoutParams(layoutParams);
                // Mode 1 uses displayImage while mode 0 uses loadGif for the same GIF field.
                ImageLoader.displayImage(getContext(), item.getThumb().getGif(), ivImg);
            }
        }
    }

}
