/*
 * Binds bottom menu entries, showing an icon loaded with ImageLoader.loadIcon, a title and a
 * msg_view badge dot. The entries to badge are identified by exact comparison of androidUrl
 * against JSON route strings, combined with flags from AppConfigManager and AutoExchangeConfig.
 */
package com.eltalin.mine.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.mine.PersonalCenterMenu;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.mine.R;

import core.AppConfigManager;
import common.AutoExchangeConfig;

/**
 * 底部菜单
 */
public class MineMenuBottomAdapter extends BaseQuickAdapter<PersonalCenterMenu.PersonalCenter, BaseViewHolder> {

    public MineMenuBottomAdapter() {
        super(R.layout.item_menu_bottom);
    }

    @Override
    protected void convert(BaseViewHolder holder, PersonalCenterMenu.PersonalCenter item) {

        ImageView imageView = holder.getView(R.id.iv_menu_icon);
        ImageLoader.loadIcon(getContext(), item.getIcon(), imageView);
        holder.setText(R.id.tv_menu_name, item.getTitle());
        // The match is an exact string comparison. Any difference in spacing, key order or
        // escaping of androidUrl keeps the badge hidden.
        if("{\"path\":\"/setting/SettingActivity\"}".equals(item.getAndroidUrl()) && AppConfigManager.getInstance().showSettingBadge()){
            holder.setVisible(R.id.msg_view, true);
        } else {
            holder.setVisible(R.id.msg_view, false);
        }
        // This call targets the same msg_view, checked against the chat settings route.
        if(AutoExchangeConfig.showChatSettingBadge() && "{\"path\":\"/setting/ChatSettingActivity\"}".equals(item.getAndroidUrl())){
            holder.setVisible(R.id.msg_view, true);
        }

        if(AutoExchangeConfig.showAutoExchangeBadge() && "{\"path\":\"/setting/ChatSettingActivity\"}".equals(item.getAndroidUrl())){
            holder.setVisible(R.id.msg_view, true);
        }
    }
}
