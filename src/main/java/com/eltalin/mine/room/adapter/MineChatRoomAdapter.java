/*
 * Binds each own-room entry to one list row. It loads the room icon, picks a label background and
 * prefix text from the room type, and then fills in the title, host name, popularity and heat
 * value.
 */
package com.eltalin.mine.room.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.MyChatRoomInfo;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.mine.R;

public class MineChatRoomAdapter extends BaseQuickAdapter<MyChatRoomInfo.MyRoomBean, BaseViewHolder> {

    /**
     * Held only so ImageLoader can load the room icon.
     */
    private Context context;

    public MineChatRoomAdapter(Context context) {
        super(R.layout.item_mine_room);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, MyChatRoomInfo.MyRoomBean bean) {
        ImageLoader.loadImage(context, bean.getIcon(), (ImageView) holder.getView(R.id.avater_riv));
        // Types 4 and 2 share one background and differ only in their prefix. Every other type,
        // including unknown values, falls to the last branch; for example, type 2 with id 57 shows
        // "情感57".
        if (bean.getRoomType() == 4) {
            holder.setBackgroundResource(R.id.item_chatroom_roomnum, R.drawable.chatroom_type_qingan_label_bg);
            holder.setText(R.id.item_chatroom_roomnum, "视频" + bean.getId());
        } else if (bean.getRoomType() == 2) {
            holder.setBackgroundResource(R.id.item_chatroom_roomnum, R.drawable.chatroom_type_qingan_label_bg);
            holder.setText(R.id.item_chatroom_roomnum, "情感" + bean.getId());
        } else {
            holder.setBackgroundResource(R.id.item_chatroom_roomnum, R.drawable.chatroom_type_paidan_label_bg);
            holder.setText(R.id.item_chatroom_roomnum, "派单" + bean.getId());
        }
        holder.setText(R.id.item_chatroom_roomname, bean.getTitle());
        // The host name is prefixed with a fixed bracketed tag.
        holder.setText(R.id.item_chatroom_username, "[主持]" + bean.getCompereUserName());
        holder.setText(R.id.tv_popularity, "人气值 " + bean.getNumberOfPeople());
        holder.setText(R.id.the_heat, String.valueOf(bean.getHeatPower()));
    }
}
