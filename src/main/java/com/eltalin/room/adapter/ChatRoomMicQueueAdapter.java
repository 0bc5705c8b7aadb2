/*
 * Shows a queue of users as a numbered list. initData replaces the whole list and redraws it. Each
 * row shows the user's place, name, avatar, gender and age, and a role badge for user types 1 to
 * 3. The view holder looks up its child views once when it is created, so binding only sets
 * values.
 */
package com.eltalin.room.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.base.network.entity.chatroom.ChatRoomQueueListData;
import com.eltalin.base.widget.app.GenderAgeView;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomMicQueueAdapter extends RecyclerView.Adapter<ChatRoomMicQueueAdapter.MicQueueViewHolder> {

    /**
     * Used only to get a LayoutInflater for new rows.
     */
    private Activity activity;
    /**
     * Starts empty, so the list shows no rows until initData is called.
     */
    private List<ChatRoomQueueListData> dataList;

    public ChatRoomMicQueueAdapter(Activity activity) {
        this.activity = activity;
        dataList = new ArrayList<>();
    }

    @NonNull
    @Override
    public MicQueueViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MicQueueViewHolder(
                LayoutInflater.from(activity).inflate(R.layout.item_chat_room_mic_queue, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MicQueueViewHolder holder, int position) {
        ChatRoomQueueListData data = dataList.get(position);

        // Numbering starts at 1, so the row at position 0 shows 1.
        holder.numberView.setText((position + 1) + "");
        holder.nameView.setText(data.getNickName());
        ImageLoader.loadAvatar(holder.photoView.getContext(), data.getAvatar(), holder.photoView);
        holder.genderAgeView.setGenderAge(data.getGender(), data.getAge());

        // Types 1, 2 and 3 each map to their own badge. Every other type hides the badge, so a
        // recycled row does not keep an old one.
        if (data.getUserType() == 1) {
            holder.roleView.setVisibility(View.VISIBLE);
            holder.roleView.setImageResource(R.mipmap.icon_mai_fang);
        } else if (data.getUserType() == 2) {
            holder.roleView.setVisibility(View.VISIBLE);
            holder.roleView.setImageResource(R.mipmap.icon_mai_guan);
        } else if (data.getUserType() == 3) {
            holder.roleView.setVisibility(View.VISIBLE);
            holder.roleView.setImageResource(R.mipmap.icon_mai_chi);
        } else {
            holder.roleView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Keeps the given list itself, not a copy, so later changes to that list show on the next
     * rebind. Every row is redrawn.
     */
    public void initData(List<ChatRoomQueueListData> queueListData) {
        dataList = queueListData;
        notifyDataSetChanged();
    }

    /**
     * Caches the child views of one row so binding does not search the view tree again.
     */
    class MicQueueViewHolder extends RecyclerView.ViewHolder {

        private RoundImageView photoView;
        private TextView nameView;
        private ImageView roleView;
        private GenderAgeView genderAgeView;
        private TextView numberView;

        public MicQueueViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.riv_photo);
            nameView = itemView.findViewById(R.id.tv_name);
            roleView = itemView.findViewById(R.id.iv_role);
            genderAgeView = itemView.findViewById(R.id.gender_age_view);
            numberView = itemView.findViewById(R.id.tv_number);
        }
    }
}
