/*
 * Renders each label group as a row whose title is hidden when the group has no labels and whose
 * labels are rebuilt as styled views inside a FlexboxLayout. After the views are added, a posted
 * task measures the laid-out flexbox and shrinks its height to fit one row or two rows of labels.
 * The row count depends on the adapter-wide expanded flag. Clicks on the title row and the label
 * area are reported through the adapter's child-click mechanism rather than handled here.
 */
package com.eltalin.mine.detail.adapter;

import android.util.TypedValue;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayout;
import com.eltalin.base.network.entity.user.BigLabelShellEntry;
import com.eltalin.base.network.entity.user.SmallLabelShellEntry;
import com.eltalin.mine.R;
import com.eltalin.mine.widget.PersonalLabelView;

import java.util.List;

import util.ScreenUtils;

public class PersonalInfoLabelNewAdapter extends BaseQuickAdapter<BigLabelShellEntry.BigLabelEntry, BaseViewHolder> {
    /**
     * Read only when the height cap is computed: true allows one row of labels, false allows two.
     */
    private boolean expanded = false;
    /**
     * Converted to pixels once per adapter and shared by every label view it creates.
     */
    private final int horizontalPadding = ScreenUtils.dp2px(15);
    private final int verticalPadding = ScreenUtils.dp2px(5);

    public PersonalInfoLabelNewAdapter() {
        super(R.layout.item_layout_person_label_new);
        addChildClickViewIds(R.id.ll_title, R.id.fl_label_content);
    }

    @Override
    protected void convert(BaseViewHolder holder, BigLabelShellEntry.BigLabelEntry entry) {
        boolean empty = entry.getLabels().isEmpty();
        // An entry without labels hides only its title row; the label container is rebuilt
        // either way, and so emptied for such an entry.
        holder.setGone(R.id.ll_title, empty);
        bindLabels(holder, entry, R.id.fl_label_content);
    }

    private void bindLabels(BaseViewHolder holder, BigLabelShellEntry.BigLabelEntry entry, int id) {
        FlexboxLayout flexLayout = holder.getView(id);
        // Holders are recycled, so earlier labels must be cleared or they would pile up with each
        // bind.
        flexLayout.removeAllViews();
        flexLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        flexLayout.setLayoutParams(flexLayout.getLayoutParams());
        List<SmallLabelShellEntry.SmallLabelEntry> values = entry.getLabels();
        for (int i = 0; i < values.size(); i++) {
            SmallLabelShellEntry.SmallLabelEntry item = values.get(i);
            int index = i;
            PersonalLabelView textView = new PersonalLabelView(getContext());
            textView.setIndex(index);
            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = ScreenUtils.dp2px(12);
            layoutParams.bottomMargin = ScreenUtils.dp2px(12);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            textView.setLayoutParams(layoutParams);
            textView.setText(item.getLabelName());
            boolean same = item.isSame();
            // The icon appears only on labels whose isSame() is true.
            textView.setShowIcon(same);
            textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            flexLayout.addView(textView);
        }
        // Cap the label area to one or two rows of labels once laid out
        flexLayout.post(new Runnable() {
            @Override
            public void run() {
                // The task runs after layout, so real heights are available. The first child's
                // height is used as the row height, and each row adds one 12dp bottom margin. For
                // example, with a 30px label and 12dp equal to 36px, the collapsed cap is
                // 30*2+72=132px.
                int realHeight = flexLayout.getHeight();
                int limitHeight = 0;
                if (flexLayout.getChildCount() >= 1) {
                    if (PersonalInfoLabelNewAdapter.this.expanded) {
                        limitHeight = flexLayout.getChildAt(0).getHeight() + ScreenUtils.dp2px(12);
                    } else {
                        limitHeight = flexLayout.getChildAt(0).getHeight() * 2 + ScreenUtils.dp2px(24);
                    }
                }
                // A zero limit means there are no children, so nothing changes. The height is only
                // ever reduced, and only when the content is taller than the cap.
                if (realHeight > limitHeight && limitHeight != 0) {
                    flexLayout.getLayoutParams().height = limitHeight;
                    flexLayout.setLayoutParams(flexLayout.getLayoutParams());
                }
            }
        });
    }
}
