/*
 * Binds chat-room rows for the home screen; binding only restarts an animation on each row's outer
 * frame and puts no item data on screen.
 */
package com.eltalin.sayu.chat.adapter;

import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.sayu.HomeChatRoomBean;
import com.eltalin.sayu.R;

public class HomeChatRoomAdapter extends BaseQuickAdapter<HomeChatRoomBean, BaseViewHolder> {

    public HomeChatRoomAdapter() {
        super(R.layout.item_home_chat_room);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, HomeChatRoomBean item) {
        View outerFrameView = holder.getView(R.id.riv_outer_frame);
        // Clearing first stops an animation left over from the view's previous binding, so every
        // bind starts from the beginning.
        outerFrameView.clearAnimation();
        outerFrameView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_home_chat_room_item));
    }
}
