/*
 * The games a user played, page by page (load more): icon and name.
 */
package com.eltalin.mine.detail.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.main.GameEntry;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.mine.R;

public class GameListAdapter extends BaseQuickAdapter<GameEntry, BaseViewHolder> implements LoadMoreModule {

    public GameListAdapter() {
        super(R.layout.item_personal_honor);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, GameEntry item) {
        ImageLoader.load(getContext(), item.getIcon(), (ImageView) holder.getView(R.id.iv_icon));
        holder.setText(R.id.tv_name, item.getName());
    }
}
