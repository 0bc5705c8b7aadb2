/*
 * Binds each family member row by loading the member's avatar into the round image view; no other
 * field of the member is shown.
 */
package com.eltalin.base.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.R;
import com.eltalin.base.network.entity.mine.family.FamilyMemberBean;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;

public class SelectMemberAdapter extends BaseQuickAdapter<FamilyMemberBean, BaseViewHolder> {

    public SelectMemberAdapter() {
        super(R.layout.item_member);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, FamilyMemberBean item) {
        RoundImageView ivAvatarIcon = baseViewHolder.getView(R.id.avater_riv);
        // loadAvatar is used instead of loadImage, so avatar-specific loading rules from the image
        // loader apply here.
        ImageLoader.loadAvatar(getContext(),item.getAvatar(),ivAvatarIcon);
    }
}
