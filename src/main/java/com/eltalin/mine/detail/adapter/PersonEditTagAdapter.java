/*
 * The labels of one label group to choose from: a tap on a row (when the list is editable) turns
 * the label on or off, marks the choice changed and tells the listener; buildSaveLabels gives every
 * label with its state, as the choice is saved.
 */
package com.eltalin.mine.detail.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.mine.SaveLabelEntry;
import com.eltalin.base.network.entity.user.SmallLabelShellEntry;
import com.eltalin.mine.R;

import java.util.ArrayList;
import java.util.List;

public class PersonEditTagAdapter extends BaseQuickAdapter<SmallLabelShellEntry.SmallLabelEntry, BaseViewHolder> {
    private final boolean editable;
    private boolean changed;
    private Runnable listener;

    public PersonEditTagAdapter(boolean editable) {
        super(R.layout.item_person_edit_tag_choose);
        this.editable = editable;
        setOnItemClickListener((adapter, view, position) -> toggle(position));
    }

    @Override
    protected void convert(BaseViewHolder helper, SmallLabelShellEntry.SmallLabelEntry item) {
        helper.setText(R.id.tv_label_name, item.getLabelName());
        helper.getView(R.id.tv_label_name).setSelected(item.isSelected());
        helper.setGone(R.id.iv_label_checked, !item.isSelected());
    }

    private void toggle(int position) {
        if (!editable) {
            return;
        }
        SmallLabelShellEntry.SmallLabelEntry item = getData().get(position);
        item.setSelected(!item.isSelected());
        changed = true;
        notifyItemChanged(position);
        if (listener != null) {
            listener.run();
        }
    }

    public void setListener(Runnable listener) {
        this.listener = listener;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public List<SaveLabelEntry> buildSaveLabels() {
        List<SaveLabelEntry> labels = new ArrayList<>();
        for (SmallLabelShellEntry.SmallLabelEntry item : getData()) {
            labels.add(new SaveLabelEntry(item.getId(), item.getPid(), item.isSelected()));
        }
        return labels;
    }
}
