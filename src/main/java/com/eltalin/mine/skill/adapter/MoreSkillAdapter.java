/*
 * Binds skill entries to a list showing each entry's icon and label. An "authed" badge appears
 * only when the entry is admitted.
 */
package com.eltalin.mine.skill.adapter;

import android.app.Activity;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.mine.skill.SkillAuthList;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.mine.R;

public class MoreSkillAdapter extends BaseQuickAdapter<SkillAuthList.ChildBean, BaseViewHolder> {

    /**
     * Used as the image-loading context in place of the adapter's own context.
     */
    private final Activity activity;

    public MoreSkillAdapter(Activity activity) {
        super(R.layout.item_more_skill);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, SkillAuthList.ChildBean item) {
        ImageLoader.loadImage(activity, item.getIcon(), (ImageView) helper.getView(R.id.ivAuthItem));
        helper.setText(R.id.tvAuthItem, item.getLabel());
        // The badge is gone whenever isAdmit() is false.
        helper.setGone(R.id.ivAuthed, !item.isAdmit());
    }

}
