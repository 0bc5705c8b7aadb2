/*
 * Binds setting rows that show a title, a label and either a toggle switch or a label layout, with
 * the title colored by the item's highlighted flag. Each bind attaches a state listener to the
 * switch. That listener forwards settled toggle changes, with the row's current position and
 * checked state, to one optional NotifyToggleListener set through setListener.
 */
package com.eltalin.mine.detail.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.widget.toggle.SwitchView;
import com.eltalin.commonwidget.jellytogglebutton.JellyToggleButton;
import com.eltalin.mine.R;

import model.PersonalMoreItem;
import com.eltalin.commonwidget.jellytogglebutton.ToggleState;
import listener.NotifyToggleListener;

public class PersonalMoreAdapter extends BaseQuickAdapter<PersonalMoreItem, BaseViewHolder> {

    /**
     * May be null, in which case toggles are ignored.
     */
    private NotifyToggleListener listener;

    public PersonalMoreAdapter() {
        super(R.layout.item_personal_more);
    }

    @Override
    protected void convert(final BaseViewHolder helper, PersonalMoreItem item) {
        helper.setText(R.id.title_tv, item.getTitle());
        helper.setText(R.id.label_tv, item.getLabel());
        if(item.isHighlighted()){
            helper.setTextColor(R.id.title_tv, Color.parseColor("#FF4D71"));
        }else {
            helper.setTextColor(R.id.title_tv, Color.parseColor("#262628"));
        }
        // setGone(true) hides a view, so exactly one of the switch and the label layout is shown,
        // chosen by isSwitchVisible().
        helper.setGone(R.id.switch_view, !item.isSwitchVisible());
        helper.setGone(R.id.lable_layout, item.isSwitchVisible());

        final SwitchView switchView = helper.getView(R.id.switch_view);
        switchView.setChecked(item.isChecked());
        switchView.setOnStateChangeListener((float progress, ToggleState state, JellyToggleButton button) -> {
            // Ignore intermediate animation frames
            if(progress > 0 && progress < 1) return;
            if(listener != null) {
                // The position is read when the toggle fires, not at bind time, so it reflects
                // where the row is now.
                listener.onToggle(helper.getLayoutPosition(), switchView.isChecked());
            }
        });
    }

    public void setListener(NotifyToggleListener listener) {
        this.listener = listener;
    }
}
