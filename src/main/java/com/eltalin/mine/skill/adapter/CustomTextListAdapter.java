/*
 * Lists customized greeting texts, each with a status label, a selection box and an edit icon. For
 * status-1 items, the adapter-wide editMode flag chooses between selection and editing. Ticking a
 * checkbox writes the choice into the item's select flag and then notifies the registered
 * listener, which is left to read the current selection from the data.
 */
package com.eltalin.mine.skill.adapter;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.mine.skill.CustomizeGreetMsg;
import com.eltalin.mine.R;

/**
 * 自定义文本列表
 */
public class CustomTextListAdapter extends BaseQuickAdapter<CustomizeGreetMsg, BaseViewHolder> {

    /**
     * Read only inside convert, so a change affects a row only when that row is bound again.
     */
    private boolean editMode;
    private CheckedChangeListener checkedChangeListener;

    /**
     * Carries no arguments, so the receiver must scan the items' select flags to learn what is
     * ticked.
     */
    public interface CheckedChangeListener {
        void onCheckedChanged();
    }

    public CustomTextListAdapter() {
        super(R.layout.item_custom_text);
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomizeGreetMsg item) {
        // Status-0 items always show their label and never show selection or edit controls,
        // whatever editMode is.
        if (item.getStatus() == 0) {
            helper.setGone(R.id.tv_status, false);
            helper.setGone(R.id.layout_select, true);
            helper.setGone(R.id.iv_edit, true);
        } else if (item.getStatus() == 1) {
            helper.setGone(R.id.tv_status, true);
            // In edit mode the selection box shows and the edit icon hides; outside edit mode it
            // is the other way round.
            helper.setGone(R.id.layout_select, !editMode);
            helper.setGone(R.id.iv_edit, editMode);
        }
        helper.setText(R.id.tv_content, item.getContent());
        CheckBox checkBox = helper.getView(R.id.cb_select);
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item.isSelect());
        // The listener is replaced on every bind, so a recycled checkbox always reports to the
        // item it currently displays.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onItemChecked(item, buttonView, isChecked));
    }

    /**
     * item勾选
     */
    private void onItemChecked(CustomizeGreetMsg item, CompoundButton compoundButton, boolean b) {
        // The item itself holds the selection, so it survives scrolling and can be read back from
        // the adapter's data.
        item.setSelect(b);
        if(checkedChangeListener != null) {
            checkedChangeListener.onCheckedChanged();
        }
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        // Does not rebind rows, so the caller must refresh the adapter for visible rows to switch
        // controls.
        this.editMode = editMode;
    }

    public void setCheckedChangeListener(CheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }

}
