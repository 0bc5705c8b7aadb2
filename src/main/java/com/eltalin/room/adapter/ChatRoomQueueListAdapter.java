/*
 * Lists the users waiting in a chat room queue, each with avatar, nickname, gender and age, an
 * optional role badge, and buttons to refuse or agree. The adapter keeps a plain list that
 * initData replaces as a whole, and it inflates rows with the Activity passed at construction.
 * Button taps go to a QueueActionListener along with the row position and its data; with no
 * listener set, taps do nothing.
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
import com.eltalin.room.R;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomQueueListAdapter extends RecyclerView.Adapter<ChatRoomQueueListAdapter.QueueViewHolder> {

    private Activity activity;
    /**
     * Starts as an empty list, so getItemCount returns 0 before initData; after initData it holds
     * the caller's list object itself.
     */
    private List<ChatRoomQueueListData> queueList;
    private QueueActionListener actionListener;

    public ChatRoomQueueListAdapter(Activity activity) {
        this.activity = activity;
        queueList = new ArrayList<>();
    }

    @NonNull
    @Override
    public QueueViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new QueueViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_chat_room_queue_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull QueueViewHolder holder, int position) {
        // The position and data are captured at bind time, so the listeners report the row as it
        // was when it was last bound.
        final int finalPosition = position;
        final ChatRoomQueueListData data = queueList.get(finalPosition);
        holder.nicknameView.setText(data.getNickName());
        com.eltalin.imageloader.ImageLoader.load(holder.avatarView.getContext(), data.getAvatar(), holder.avatarView);
        holder.genderAgeView.setGenderAge(data.getGender(), data.getAge());
        // User types 1, 2 and 3 each show their own role icon. Any other value hides the badge
        // with GONE so it takes no space.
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
        // Listeners are set again on every bind, because a recycled holder would otherwise still
        // report an earlier row.
        holder.refuseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionListener != null) {
                    actionListener.onRefuse(finalPosition, data);
                }
            }
        });
        holder.agreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionListener != null) {
                    actionListener.onAgree(finalPosition, data);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return queueList.size();
    }

    /**
     * Replaces the whole list and redraws every row. Passing null would make getItemCount fail on
     * size().
     */
    public void initData(List<ChatRoomQueueListData> queueList) {
        this.queueList = queueList;
        notifyDataSetChanged();
    }

    public void setActionListener(QueueActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Callbacks for the two queue buttons. The adapter never changes its own list, so any removal
     * after a tap is up to the implementer.
     */
    public interface QueueActionListener {
        void onRefuse(int position, ChatRoomQueueListData data);

        void onAgree(int position, ChatRoomQueueListData data);
    }

    /**
     * Looks up each row's views once, when the holder is created, so binding does not search the
     * layout again.
     */
    class QueueViewHolder extends RecyclerView.ViewHolder {

        private RoundImageView avatarView;
        private TextView nicknameView;
        private ImageView roleView;
        private GenderAgeView genderAgeView;
        private TextView refuseView;
        private TextView agreeView;

        public QueueViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.riv_photo);
            nicknameView = itemView.findViewById(R.id.tv_name);
            roleView = itemView.findViewById(R.id.iv_role);
            genderAgeView = itemView.findViewById(R.id.gender_age_view);
            refuseView = itemView.findViewById(R.id.tv_refuse);
            agreeView = itemView.findViewById(R.id.tv_agree);
        }
    }
}
