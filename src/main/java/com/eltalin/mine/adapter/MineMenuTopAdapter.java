/*
 * Binds top menu entries to item_menu_top, showing an icon loaded through ImageLoader.loadIcon and
 * the entry's title. There is no badge or other per-item state.
 */
package com.eltalin.mine.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.mine.PersonalCenterMenu;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.mine.R;

/**
 * 顶部菜单
 */
public class MineMenuTopAdapter extends BaseQuickAdapter<PersonalCenterMenu.PersonalCenter, BaseViewHolder> {

    public MineMenuTopAdapter() {
        super(R.layout.item_menu_top);
    }

    @Override
    protected void convert(BaseViewHolder holder, PersonalCenterMenu.PersonalCenter item) {

        ImageView imageView = holder.getView(R.id.iv_menu_icon);
        // The icon is loaded by ImageLoader.loadIcon, not by the avatar loader the list adapters
        // use.
        ImageLoader.loadIcon(getContext(), item.getIcon(), imageView);
        holder.setText(R.id.tv_menu_name, item.getTitle());
    }
}
