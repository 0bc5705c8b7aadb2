/*
 * Lays out album covers in a grid with a column count chosen by the caller. Each cell is sized to
 * a square share of the screen width, with the cover 10 dp smaller inside it. The title text
 * follows the album's enabled flag on every bind.
 */
package com.eltalin.message.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.richtext.entity.AlbumsResponse;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.message.R;

import util.ScreenUtils;

import com.chad.library.adapter.base.module.LoadMoreModule;

public class GifAdapter extends BaseQuickAdapter<AlbumsResponse, BaseViewHolder> implements LoadMoreModule {
    /**
     * Read on every bind, so it must stay positive: it divides the screen width.
     */
    public int columnCount;

    public GifAdapter(int columnCount) {
        super(R.layout.item_emoji_gif);
        this.columnCount = columnCount;
    }

    @Override
    protected void convert(BaseViewHolder helper, AlbumsResponse item) {

        RelativeLayout selectLayout = helper.getView(R.id.select_layout);
        ViewGroup.MarginLayoutParams params = (GridLayoutManager.LayoutParams) selectLayout.getLayoutParams();
        // A 1080 px screen with 4 columns gives 270 px cells, and a cover of 270 px minus 10 dp.
        params.width = ScreenUtils.getScreenWidth() / columnCount;
        RoundImageView iconView = helper.getView(R.id.icon_iv);

        TextView nameTv = helper.getView(R.id.tv_name);

        RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) iconView.getLayoutParams();

        ImageLoader.load(getContext(), item.getCoverpic(), iconView);

        nameTv.setText(item.getTitle());
        params.height = ScreenUtils.getScreenWidth() / columnCount;
        iconParams.width = ScreenUtils.getScreenWidth() / columnCount - ScreenUtils.dp2px(10);
        iconParams.height = ScreenUtils.getScreenWidth() / columnCount - ScreenUtils.dp2px(10);


        iconView.setLayoutParams(iconParams);
        // The title view receives the same iconParams instance as the cover, so it takes the same
        // width and height.
        nameTv.setLayoutParams(iconParams);

        // Enabled state is reapplied on every bind, so recycled rows follow the current item.
        nameTv.setEnabled(item.isEnable());
        selectLayout.setLayoutParams(params);

    }

}
