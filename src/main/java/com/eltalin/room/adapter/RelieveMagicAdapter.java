/*
 * Binds online-member rows: head image, nickname, and a GenderAgeView given the member's gender
 * and age in one call.
 */
package com.eltalin.room.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.rxbus.chatroom.ChatRoomMemberOnlineInfo;
import com.eltalin.base.widget.app.GenderAgeView;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;

import com.chad.library.adapter.base.module.LoadMoreModule;

public class RelieveMagicAdapter extends BaseQuickAdapter<ChatRoomMemberOnlineInfo, BaseViewHolder> implements LoadMoreModule {
    private Context context;

    public RelieveMagicAdapter(Context context) {
        super(R.layout.item_relieve_magic);
        // loadHeadImage uses this stored context rather than getContext(), so the adapter keeps
        // the context for as long as it lives.
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatRoomMemberOnlineInfo item) {
        RoundImageView ivRiv = helper.getView(R.id.iv_head);
        TextView tvName = helper.getView(R.id.tv_name);
        GenderAgeView genderAgeView = helper.getView(R.id.gender_view);
        ImageLoader.loadAvatar(context, item.getAvatar(), ivRiv);
        tvName.setText(item.getNickName());
        // Gender and age are passed together, and GenderAgeView decides how to show them.
        genderAgeView.setGenderAge(item.getGender(), item.getAge());
    }
}
