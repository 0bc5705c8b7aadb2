/*
 * Binds each online chat-room member to a list row: avatar, nickname, gender and age, level, a
 * role badge chosen by user type, a mic badge when the member holds a seat, and VIP and noble
 * decorations when the data carries them. Two flags decide whether the private-chat button shows
 * and whether the last row gets its extra background. isManager is fixed at construction, and
 * setHideLabel takes effect only on rows bound after it is called. Row taps go to the optional
 * OnItemClickListener, while the chat button opens a private chat directly through ChatNavigator.
 */
package com.eltalin.room.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.rxbus.chatroom.ChatRoomMemberOnlineInfo;
import com.eltalin.base.widget.app.GenderAgeView;
import com.eltalin.base.widget.app.LevelView;
import com.eltalin.base.widget.app.NobleView;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;

import com.chad.library.adapter.base.module.LoadMoreModule;

import navigation.ChatNavigator;

/**
 * 房间在线成员列表
 */
public class RoomOnLineDialogAdapter extends BaseQuickAdapter<ChatRoomMemberOnlineInfo, BaseViewHolder> implements LoadMoreModule {

    /**
     * Optional; when it is null, row taps do nothing.
     */
    private OnItemClickListener itemClickListener;
    /**
     * Used as the image-loading context for member avatars.
     */
    private Activity activity;
    /**
     * Fixed at construction; together with the last-row check in convert it turns on the extra
     * background.
     */
    private boolean isManager = false;
    private boolean hideLabel = false;

    private int viewMode;


    public RoomOnLineDialogAdapter(Activity activity, boolean isManager) {
        super(R.layout.item_chat_room_online_list);
        this.activity = activity;
        this.isManager = isManager;
        viewMode = 2;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setHideLabel(boolean hideLabel) {
        this.hideLabel = hideLabel;
    }


    @Override
    protected void convert(BaseViewHolder holder, ChatRoomMemberOnlineInfo item) {
        // The position is read at bind time and captured by the row click listener below, so the
        // listener reports the index the row had when it was last bound.
        int position = holder.getAdapterPosition();
        // A new holder is built on every bind, so each call repeats the id lookups for the row.
        OnlineItemHolder itemHolder = new OnlineItemHolder(holder.itemView);
        itemHolder.nameText.setText(item.getNickName());
        ImageLoader.load(activity, item.getAvatar(), itemHolder.chatLayout);
        itemHolder.genderAgeView.setGenderAge(item.getGender(), item.getAge());
        itemHolder.levelView.setLevel(item.getLevel());

        // User types 1, 2 and 3 each map to their own badge; any other value hides the badge,
        // which also clears a badge left on a recycled row.
        if (item.getUserType() == 1) {//麦房
            itemHolder.roleIcon.setVisibility(View.VISIBLE);
            itemHolder.roleIcon.setImageResource(R.mipmap.icon_mai_fang);
        } else if (item.getUserType() == 2) {//麦管
            itemHolder.roleIcon.setVisibility(View.VISIBLE);
            itemHolder.roleIcon.setImageResource(R.mipmap.icon_mai_guan);
        } else if (item.getUserType() == 3) {//麦痴
            itemHolder.roleIcon.setVisibility(View.VISIBLE);
            itemHolder.roleIcon.setImageResource(R.mipmap.icon_mai_chi);
        } else {
            itemHolder.roleIcon.setVisibility(View.GONE);
        }
        // A seat id of 0 or more shows the mic badge and a negative id hides it, e.g. -1 hides it
        // while 0 shows it.
        itemHolder.micIcon.setVisibility(item.getSeatId() >= 0 ? View.VISIBLE : View.GONE);

        ChatRoomMemberOnlineInfo.VipBean vipBean = item.getVip();
        // The VIP icon shows only when the VIP bean exists and its flag is nonzero; both branches
        // set visibility so a recycled row never keeps an earlier member's icon.
        if (vipBean != null && vipBean.getIsVip() != 0) {
            itemHolder.vipIcon.setVisibility(View.VISIBLE);
            ImageLoader.loadIcon(itemHolder.vipIcon.getContext(), vipBean.getVipIcon(), itemHolder.vipIcon);
        } else {
            itemHolder.vipIcon.setVisibility(View.GONE);
        }
        // A null or empty dynamic image URL hides the noble view instead of loading anything.
        if (!TextUtils.isEmpty(item.getNobleDynamicImage())) {
            itemHolder.nobleView.setUrl(item.getNobleDynamicImage());
            itemHolder.nobleView.setVisibility(View.VISIBLE);
        } else {
            itemHolder.nobleView.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, item);
                }
            }
        });
        // Opens a private chat with this member by uid and nickname, independent of the row
        // listener.
        itemHolder.chatLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatNavigator.startConversation(item.getUid(), item.getNickName());
            }
        });
        // The hideLabel call runs second, so its value is the visibility the button ends with.
        itemHolder.chatLayout2.setVisibility(isManager ? View.GONE : View.VISIBLE);
        itemHolder.chatLayout2.setVisibility(hideLabel ? View.GONE : View.VISIBLE);

        // Only the last row shows the extra background, and only for managers: with 5 members the
        // row at position 4 shows it when isManager is true, and every other row hides it.
        if (position == getItemCount() - 1 && isManager) {
            itemHolder.nobleBackground.setVisibility(View.VISIBLE);
        } else {
            itemHolder.nobleBackground.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the row's subviews: chatLayout is the round avatar image and chatLayout2 is the frame
     * of the private-chat button.
     */
    public class OnlineItemHolder {
        private RoundImageView chatLayout;
        private TextView nameText;
        private ImageView roleIcon;
        private GenderAgeView genderAgeView;
        private LevelView levelView;
        private NobleView nobleView;
        private FrameLayout chatLayout2;
        private ImageView micIcon;
        private ImageView vipIcon;
        private View nobleBackground;

        public OnlineItemHolder(@NonNull View itemView) {
            chatLayout = itemView.findViewById(R.id.riv_photo);
            nameText = itemView.findViewById(R.id.tv_name);
            roleIcon = itemView.findViewById(R.id.iv_role);
            genderAgeView = itemView.findViewById(R.id.gender_age_view);
            levelView = itemView.findViewById(R.id.level_view);
            nobleView = itemView.findViewById(R.id.medal_svg);
            chatLayout2 = itemView.findViewById(R.id.fl_chat);
            micIcon = itemView.findViewById(R.id.iv_mic);
            vipIcon = itemView.findViewById(R.id.iv_vip);
            nobleBackground = itemView.findViewById(R.id.view_nobel);
        }

    }

    /**
     * Receives the bound position and the member when a whole row is tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, ChatRoomMemberOnlineInfo item);
    }
}
