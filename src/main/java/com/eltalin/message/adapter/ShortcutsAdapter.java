/*
 * Binds each shortcut string straight into the tv_shortcuts text of its row. There is no other
 * state.
 */
package com.eltalin.message.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.message.R;

public class ShortcutsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public ShortcutsAdapter() {
        super(R.layout.item_shortcuts);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // A null item leaves the text view empty.
        helper.setText(R.id.tv_shortcuts, item);
    }
}
