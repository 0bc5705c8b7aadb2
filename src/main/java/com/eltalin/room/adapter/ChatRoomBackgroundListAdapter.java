/*
 * Lists chat room background images to pick from or delete, with position 0 kept as a camera entry
 * for adding a custom background. The host fills the list with initData and reacts through
 * BackgroundActionListener: taps call onBackgroundSelected and delete buttons call
 * onBackgroundDelete. An item's delStatus flag puts its row in delete mode, where selection taps
 * are ignored. selectBackground marks one image row as current and redraws the whole list.
 */
package com.eltalin.room.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.base.network.entity.chatroom.ChatRoomBackgroundData;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;

import java.util.ArrayList;
import java.util.List;

import util.ToastUtils;

public class ChatRoomBackgroundListAdapter extends RecyclerView.Adapter<ChatRoomBackgroundListAdapter.BackgroundViewHolder> {

    /**
     * Used only as the context for inflating item views.
     */
    private Activity activity;
    /**
     * initData replaces this with the caller's own list, so the adapter and caller share one list
     * object.
     */
    private List<ChatRoomBackgroundData> backgroundList;
    /**
     * Optional; while it is null, taps on items do nothing.
     */
    private BackgroundActionListener listener;

    public ChatRoomBackgroundListAdapter(Activity activity) {
        this.activity = activity;
        backgroundList = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(@NonNull BackgroundViewHolder holder, int position) {
        ChatRoomBackgroundData data = backgroundList.get(position);
        boolean delStatus = data.isDelStatus();
        // In delete mode every row except the camera entry shows the delete button, then hides it
        // again for items that can't be deleted.
        if (delStatus && position != 0) {
            holder.deleteView.setVisibility(View.VISIBLE);
            if (!data.isCanDel()) {
                holder.deleteView.setVisibility(View.GONE);
            }
            // The click handler repeats the isCanDel check. It shows a toast saying system
            // backgrounds can't be deleted instead of calling the listener, and only after
            // confirming a listener is set.
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        if (!data.isCanDel()) {
                            ToastUtils.showToast("系统背景图不支持删除~");
                            return;
                        }

                        // Passes the position this holder was last bound with.
                        listener.onBackgroundDelete(position, data);
                    }
                }
            });
        } else {
            holder.deleteView.setVisibility(View.GONE);
        }
        // The first item is the entry for adding a custom background
        if (position == 0) {
            holder.cameraLayout.setVisibility(View.VISIBLE);
            holder.normalLayout.setVisibility(View.GONE);
            // The camera entry always uses the unselected frame, because selectBackground never
            // marks index 0 as current.
            holder.mainLayout.setBackgroundResource(R.drawable.chat_background_unselected);
            holder.cameraLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (delStatus) {
                        return;
                    }
                    if (listener != null) {
                        listener.onBackgroundSelected(position, data);
                    }
                }
            });
        } else {
            holder.cameraLayout.setVisibility(View.GONE);
            holder.normalLayout.setVisibility(View.VISIBLE);
            // The frame follows isCurrentSet, which selectBackground leaves true on at most one
            // row.
            holder.mainLayout.setBackgroundResource(data.isCurrentSet() ? R.drawable.chat_background_selected : R.drawable.chat_background_unselected);
            ImageLoader.loadWithPlaceholder(holder.photoView.getContext(), data.getImgPath(), holder.photoView, R.drawable.default_bitmap_background);
            // A getIsNeedVip value of 1 shows the VIP tag; any other value hides it.
            holder.vipStatusView.setVisibility(data.getIsNeedVip()==1?View.VISIBLE:View.GONE);
            holder.normalLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (delStatus) {
                        return;
                    }
                    if (listener != null) {
                        listener.onBackgroundSelected(position, data);
                    }
                }
            });
            // Only a status of 2 shows the status icon.
            holder.statusView.setVisibility(data.getStatus()==2 ? View.VISIBLE : View.GONE);
        }
    }

    @NonNull
    @Override
    public BackgroundViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BackgroundViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_chat_room_background_list, parent, false));
    }

    /**
     * Starts at index 1 so the camera entry is never marked. For example, position 3 sets item 3
     * to true and every other image row to false, while position 0 or an out-of-range value clears
     * them all. The full notify rebinds every row.
     */
    public void selectBackground(int position) {
        for (int i = 1; i < backgroundList.size(); i++) {
            ChatRoomBackgroundData data = backgroundList.get(i);
            data.setCurrentSet(i == position);
        }
        notifyDataSetChanged();
    }

    public void setListener(BackgroundActionListener listener) {
        this.listener = listener;
    }

    /**
     * Creates an empty list if initData was given null, so callers always get a list they can
     * change directly.
     */
    public List<ChatRoomBackgroundData> getData() {
        if (backgroundList == null) {
            backgroundList = new ArrayList<>();
        }
        return backgroundList;
    }

    @Override
    public int getItemCount() {
        return backgroundList.size();
    }

    public void initData(List<ChatRoomBackgroundData> data) {
        this.backgroundList = data;
        notifyDataSetChanged();
    }

    class BackgroundViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mainLayout;
        private FrameLayout normalLayout;
        private RoundImageView photoView;
        private FrameLayout cameraLayout;
        private ImageView statusView;
        private ImageView deleteView;
        private TextView vipStatusView;

        public BackgroundViewHolder(@NonNull View itemView) {
            super(itemView);
            normalLayout = itemView.findViewById(R.id.fl_normal);
            photoView = itemView.findViewById(R.id.riv_photo);
            vipStatusView = itemView.findViewById(R.id.tv_vip_status);
            cameraLayout = itemView.findViewById(R.id.fl_open_camera);
            mainLayout = itemView.findViewById(R.id.ll_main);
            statusView = itemView.findViewById(R.id.iv_status);
            deleteView = itemView.findViewById(R.id.img_del);
        }
    }

    public interface BackgroundActionListener {
        void onBackgroundSelected(int position, ChatRoomBackgroundData data);

        void onBackgroundDelete(int position, ChatRoomBackgroundData data);
    }
}
