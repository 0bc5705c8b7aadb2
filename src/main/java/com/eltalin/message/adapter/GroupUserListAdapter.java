/*
 * Lists group members with their icon, nickname and a level badge. A selection checkbox appears
 * only when the adapter is built with selectMode 1. The badge's value and its second argument both
 * depend on the member's gender.
 */
package com.eltalin.message.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.message.GroupOnlineUser;
import com.eltalin.base.widget.app.CharmLevelView;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.message.R;

import com.chad.library.adapter.base.module.LoadMoreModule;

public class GroupUserListAdapter extends BaseQuickAdapter<GroupOnlineUser, BaseViewHolder> implements LoadMoreModule {

    /**
     * Fixed at construction. Any value other than 1 keeps cb_select hidden on every row.
     */
    private int selectMode;

    public GroupUserListAdapter(int selectMode) {

        super(R.layout.item_group_user);
        this.selectMode = selectMode;
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupOnlineUser item) {
        ImageLoader.loadIcon(getContext(), item.getIcon(), (RoundImageView) helper.getView(R.id.riv_avatar));
        helper.setText(R.id.tv_name, item.getNickName());
        // gender 1 shows the rich grade, otherwise the charm grade
        CharmLevelView levelView = helper.getView(R.id.view_level);
        // Gender 1 passes the rich grade with a second argument of 2. Any other gender passes the
        // charm grade with 1; for example, gender 2 with charm grade 5 gives setLevel(5, 1).
        levelView.setLevel(item.getGender() == 1 ? item.getRichGrade() : item.getCharmGrade(), item.getGender() == 1 ? 2 : 1);
        helper.setVisible(R.id.cb_select, selectMode == 1);

    }
}
