/*
 * Binds hall-of-fame cards, each with an avatar, a period and a nickname. Every card gets the same
 * fixed height, which is worked out once from the screen width when the adapter is built.
 */
package com.eltalin.sayu.rank.adapter;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.sayu.HallOfFameEntity;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.sayu.R;

import util.ScreenUtils;

import core.AgoraConfig;

import com.chad.library.adapter.base.module.LoadMoreModule;

public class HallOfFameAdapter extends BaseQuickAdapter<HallOfFameEntity, BaseViewHolder> implements LoadMoreModule {

    /**
     * Computed once in the constructor, so a later change in screen width does not change it.
     */
    private final int itemHeight;

    public HallOfFameAdapter() {
        super(R.layout.item_hall_of_fame);
        // Three items share the screen width minus the horizontal margins
        itemHeight = (ScreenUtils.getScreenWidth(AgoraConfig.appContext) - ScreenUtils.getDimensionPixelSize(R.dimen.dp_60)) / 3;
    }

    @Override
    protected void convert(BaseViewHolder helper, HallOfFameEntity item) {
        RelativeLayout layoutItem = helper.getView(R.id.layout_item);
        ViewGroup.LayoutParams params = layoutItem.getLayoutParams();
        // Writes into the layout's existing params object in place, so every recycled card ends up
        // with the same height.
        params.height = itemHeight;

        RoundImageView rivAvatar = helper.getView(R.id.riv_avatar);
        ImageLoader.loadAvatar(getContext(), item.getAvatar(), rivAvatar);

        helper.setText(R.id.tv_date, item.getPeriod());

        helper.setText(R.id.tv_name, item.getNickname());
    }
}
