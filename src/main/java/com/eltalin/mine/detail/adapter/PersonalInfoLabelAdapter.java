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
