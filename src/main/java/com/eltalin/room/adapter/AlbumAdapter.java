/*
 * Loads each album item's picture URL into its image view and sets the root view's right margin.
 * The item at adapter position 4 is styled as the final tile: it shows the "more" label and has no
 * trailing margin.
 */
package com.eltalin.room.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.user.PersonalDetailAlbum;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;

public class AlbumAdapter extends BaseQuickAdapter<PersonalDetailAlbum, BaseViewHolder> {

    public AlbumAdapter() {
        super(R.layout.item_album_pic);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, PersonalDetailAlbum album) {
        ImageView roundImageView = baseViewHolder.getView(R.id.iv_pic);
        ImageLoader.loadImage(getContext(), album.getPicUrl(), roundImageView);

        View rootView = baseViewHolder.getView(R.id.fl_root);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();

        // Only position 4 gets the label and a zero margin. Every other position hides the label
        // and restores the dp_10 margin. Recycled holders keep their last margin and visibility,
        // so both branches must set them.
        if (baseViewHolder.getAdapterPosition() == 4) {
            baseViewHolder.setGone(R.id.tv_more, false);
            layoutParams.rightMargin = 0;
        } else {
            baseViewHolder.setGone(R.id.tv_more, true);
            layoutParams.rightMargin = (int) (getContext().getResources().getDimension(R.dimen.dp_10));
        }
    }
}
