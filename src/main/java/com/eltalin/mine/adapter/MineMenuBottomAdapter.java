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
        // The dot shows on the settings entry for its badge, and on the chat settings entry while
        // either of its badges (auto reply, auto greeting) is on.
        holder.setVisible(R.id.msg_view,
                "{\"path\":\"/setting/SettingActivity\"}".equals(item.getAndroidUrl()) && AppConfigManager.getInstance().showSettingBadge()
                        || "{\"path\":\"/setting/ChatSettingActivity\"}".equals(item.getAndroidUrl())
                        && (AutoExchangeConfig.showChatSettingBadge() || AutoExchangeConfig.showAutoExchangeBadge()));
    }
}
