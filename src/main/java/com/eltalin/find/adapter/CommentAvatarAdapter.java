/*
 * Binds a list of LikePersonBean entries to rows that each show one person's avatar image.
 */
package com.eltalin.find.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.sayu.LikePersonBean;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.sayu.R;

public class CommentAvatarAdapter extends BaseQuickAdapter<LikePersonBean, BaseViewHolder> {

    public CommentAvatarAdapter() {
        super(R.layout.item_comment_avatar, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, LikePersonBean item) {
        ImageView iv_comment_avatar = helper.getView(R.id.iv_comment_avatar);
        // Loads the item's avatar into the row's image view, with R.mipmap.default_photo passed as
        // the placeholder for the load.
        ImageLoader.loadWithPlaceholder(
                getContext(),
                item.getAvatar(),
                iv_comment_avatar, R.mipmap.default_photo);
    }
}
