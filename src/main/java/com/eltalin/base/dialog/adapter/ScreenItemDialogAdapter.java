/*
 * Renders one filter option as a text chip whose selected state follows the entity's isSelect
 * flag. ScreenDialogAdapter hosts it in each group's grid and handles taps on item_tv.
 */
package com.eltalin.base.dialog.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.R;
import com.eltalin.base.network.entity.sayu.ScreenItemEntity;
import com.eltalin.base.widget.tui.TUITextView;

public class ScreenItemDialogAdapter extends BaseQuickAdapter<ScreenItemEntity, BaseViewHolder> {

    public ScreenItemDialogAdapter() {
        super(R.layout.item_screen_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, ScreenItemEntity item) {
        TUITextView title = holder.getView(R.id.item_tv);
        title.setSelected(item.isSelect());
        title.setText(item.getName());
    }

}
