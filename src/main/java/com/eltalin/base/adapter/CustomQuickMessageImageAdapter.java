/*
 * Binds one image greeting message: the picture is loaded from its URL, then the shared base
 * methods set up the send state and delete icon.
 */
package com.eltalin.base.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.R;
import com.eltalin.base.network.entity.mine.skill.CustomizeGreetMsg;
import com.eltalin.imageloader.ImageLoader;

public class CustomQuickMessageImageAdapter extends BaseCustomQuickMessageAdapter<CustomizeGreetMsg> {


    public CustomQuickMessageImageAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CustomizeGreetMsg item) {
        ImageView imageView = helper.getView(R.id.riv_img);
        // The URL is passed straight to the image loader without any check here.
        ImageLoader.loadImage(getContext(),item.getUrl(),imageView);
        bindSendState(helper,item,helper.getView(R.id.tv_send));
        View view = helper.getView(R.id.iv_del);
        // Run after the content so edit mode and status decide whether this row shakes a delete
        // icon.
        bindDeleteIcon(view,item);
    }
}
