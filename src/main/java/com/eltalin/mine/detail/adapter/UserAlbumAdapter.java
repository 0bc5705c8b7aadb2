/*
 * Shows one album cell per entry. An entry with no picture URL and no positive picture id shows
 * the add-picture resource, and every other entry loads its URL.
 */
package com.eltalin.mine.detail.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.user.PersonalDetailAlbum;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.mine.R;

public class UserAlbumAdapter extends BaseQuickAdapter<PersonalDetailAlbum, BaseViewHolder> {

    public UserAlbumAdapter() {
        super(R.layout.item_person_album);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PersonalDetailAlbum item) {
        // Both conditions must hold. An entry with an empty URL but id 5 still goes to
        // ImageLoader.load with that empty URL.
        if (TextUtils.isEmpty(item.getPicUrl()) && item.getPicId() <= 0) {
            ImageLoader.loadResource(getContext(), R.mipmap.icon_person_album_pic_add, (ImageView) helper.getView(R.id.riv_img));
        } else {
            ImageLoader.load(getContext(), item.getPicUrl(), (ImageView) helper.getView(R.id.riv_img));
        }
    }
}
