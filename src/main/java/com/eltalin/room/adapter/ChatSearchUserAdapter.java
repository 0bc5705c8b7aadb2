/*
 * Renders one search-result user row with avatar, user name and a charm-level badge.
 */
package com.eltalin.room.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.sayu.SearchUser;
import com.eltalin.base.widget.app.CharmLevelView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;

import com.chad.library.adapter.base.module.LoadMoreModule;

public class ChatSearchUserAdapter extends BaseQuickAdapter<SearchUser, BaseViewHolder> implements LoadMoreModule {

    public ChatSearchUserAdapter() {
        super(R.layout.item_search_user);
    }

    @Override
    protected void convert(BaseViewHolder holder, SearchUser item) {
        ImageLoader.loadAvatar(getContext(),item.getAvatar(),(ImageView) holder.getView(R.id.riv_avatar));
        holder.setText(R.id.tv_name,item.getUserName());
        CharmLevelView charmLevelView = holder.getView(R.id.view_level);
        // Gender 2 passes 1 as the badge's second argument, and every other gender value,
        // including unexpected ones, passes 2.
        charmLevelView.setLevel(item.getCharmGrade(), item.getGender() == 2 ? 1 : 2);
    }
}
