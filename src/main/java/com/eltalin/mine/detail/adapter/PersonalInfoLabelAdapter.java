/*
 * A user's label groups on the label list page, drawn as the profile draws them; on the user's own
 * list with no labels yet (setShowMyLabels) the empty groups keep their titles, to be filled.
 */
package com.eltalin.mine.detail.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.user.BigLabelShellEntry;
import com.eltalin.mine.R;

public class PersonalInfoLabelAdapter extends PersonalInfoLabelNewAdapter {
    private final boolean currentUser;
    private boolean showMyLabels;

    public PersonalInfoLabelAdapter(boolean currentUser) {
        this.currentUser = currentUser;
    }

    /** A group's row (its title and its labels); item_layout_person_label_new is one label, as the profile's tabs add it. */
    @Override
    protected BaseViewHolder onCreateDefViewHolder(android.view.ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, R.layout.item_layout_person_label_group);
    }

    public void setShowMyLabels(boolean showMyLabels) {
        this.showMyLabels = showMyLabels;
    }

    @Override
    protected void convert(BaseViewHolder holder, BigLabelShellEntry.BigLabelEntry entry) {
        super.convert(holder, entry);
        if (currentUser && showMyLabels) {
            holder.setGone(R.id.ll_title, false);
        }
    }
}
