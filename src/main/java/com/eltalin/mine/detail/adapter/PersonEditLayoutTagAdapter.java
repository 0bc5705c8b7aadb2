/*
 * The profile editor's label groups: each row with the group's name and the labels chosen in it;
 * its edit button (a child click) opens the group's label choice.
 */
package com.eltalin.mine.detail.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.user.BigLabelShellEntry;
import com.eltalin.base.network.entity.user.SmallLabelShellEntry;
import com.eltalin.mine.R;

import java.util.ArrayList;
import java.util.List;

public class PersonEditLayoutTagAdapter extends BaseQuickAdapter<BigLabelShellEntry.BigLabelEntry, BaseViewHolder> {
    public PersonEditLayoutTagAdapter() {
        super(R.layout.item_person_edit_tag);
        addChildClickViewIds(R.id.tv_tag_edit);
    }

    @Override
    protected void convert(BaseViewHolder helper, BigLabelShellEntry.BigLabelEntry item) {
        helper.setText(R.id.tv_tag_title, item.getName());
        List<String> names = new ArrayList<>();
        if (item.getLabels() != null) {
            for (SmallLabelShellEntry.SmallLabelEntry label : item.getLabels()) {
                names.add(label.getLabelName());
            }
        }
        helper.setText(R.id.tv_tag_labels, names.isEmpty() ? "待完善" : String.join(" ", names));
    }
}
