/*
 * Binds a hot room list. Each row shows the room's label, title and icon. The room type number
 * chooses a type badge background and a solid color fill for the rounded image.
 */
package com.eltalin.room.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.chatroom.ChatRoomBasicInfo;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;

public class HotRoomListAdapter extends BaseQuickAdapter<ChatRoomBasicInfo, BaseViewHolder> {
    public HotRoomListAdapter() {
        super(R.layout.item_hot_room_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatRoomBasicInfo item) {
        RoundImageView roundImageView = helper.getView(R.id.back_color_riv);
        View roomTypeLayout = helper.getView(R.id.room_type_layout);
        helper.setText(R.id.room_type_tv, item.getLabel());
        // Types 1, 2 and 3 each have their own badge and color. Any other value falls back to the
        // same badge and color as type 1.
        switch (item.getRoomtype()) {
            case 1://交友
                roomTypeLayout.setBackgroundResource(R.mipmap.icon_room_make_friend);
                // The color resource is set as the image, so the rounded view shows a plain fill
                // in that color.
                roundImageView.setImageResource(R.color.color_FF00CD);
                break;
            case 2://pk
                roomTypeLayout.setBackgroundResource(R.mipmap.icon_room_make_pk);
                roundImageView.setImageResource(R.color.color_8050E3);
                break;
            case 3:
                roomTypeLayout.setBackgroundResource(R.mipmap.icon_room_make_love);
                roundImageView.setImageResource(R.color.color_FF8F64);
                break;
            default://交友
                roomTypeLayout.setBackgroundResource(R.mipmap.icon_room_make_friend);
                roundImageView.setImageResource(R.color.color_FF00CD);
                break;
        }
        // The room icon loads into the avatar view; the title is set after it.
        ImageLoader.loadIcon(getContext(), item.getIcon(),
                helper.getView(R.id.avater_riv));


        helper.setText(R.id.room_name_tv, item.getTitle());
    }
}
