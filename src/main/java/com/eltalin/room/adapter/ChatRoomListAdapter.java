/*
 * Binds chat room summaries into list cards and keeps rows unique by room id. mergeRooms folds a
 * new page into the current data by replacing rooms already shown and appending the rest. convert
 * then fills each card, and the card's background and top margin depend on its position after any
 * header rows. The noble effect is loaded only once the view is attached, through a listener kept
 * in the view's tag, so a recycled view first drops the listener of its former room.
 * updateGifAnimation lets the owner start or stop the in-room GIFs of a range of rows, and
 * AvatarAdapter draws the overlapping row of member avatars.
 */
package com.eltalin.room.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.opensource.svgaplayer.SVGAImageView;
import com.eltalin.base.network.entity.chatroom.ChatRoomBasicInfo;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;

import svga.SvgaLoader;

import java.util.List;

import util.ScreenUtils;

import com.chad.library.adapter.base.module.LoadMoreModule;

public class ChatRoomListAdapter extends BaseQuickAdapter<ChatRoomBasicInfo, BaseViewHolder> implements LoadMoreModule {

    /**
     * Chosen by the creator. The value 1 hides the v_mask view on every card, and any other value
     * shows it.
     */
    private final int layoutMode;

    public ChatRoomListAdapter(int layoutMode) {
        super(R.layout.item_chat_room_list);
        this.layoutMode = layoutMode;
    }

    /**
     * Walks the new page from its end, so removing a matched entry does not shift the indexes
     * still to visit. A room whose id is already present replaces the old entry in place and is
     * taken out of data, so only unseen rooms are appended. Example: shown [A, B] and page [B', C]
     * leave shown [A, B', C]. The caller's list is changed. Two entries with the same id inside
     * one page are both appended.
     */
    public void mergeRooms(List<ChatRoomBasicInfo> data) {
        List<ChatRoomBasicInfo> temp = getData();
        for (int i = data.size() - 1; i >= 0; i--) {
            ChatRoomBasicInfo room = data.get(i);
            int size = temp.size();
            for (int t = 0; t < size; t++) {
                if (temp.get(t).getRoomid().equals(room.getRoomid())) {
                    temp.set(t, room);
                    data.remove(i);
                    break;
                }
            }
        }
        super.addData(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatRoomBasicInfo item) {
        //贵族特效
        SVGAImageView nobleSpecialEffectView = helper.getView(R.id.viewBorder);
        // Hidden until the attach listener decides, so a recycled card never shows the previous
        // room's effect.
        nobleSpecialEffectView.setVisibility(View.GONE);
        if (nobleSpecialEffectView.getTag() != null) {//防止复用引起的问题
            // The tag holds the listener added by the last binding of this view, so removing it
            // keeps at most one listener per view.
            nobleSpecialEffectView.removeOnAttachStateChangeListener((View.OnAttachStateChangeListener) nobleSpecialEffectView.getTag());
        }
        // Loading waits until the view is attached to a window. An empty effect address keeps the
        // view hidden.
        View.OnAttachStateChangeListener attachStateChangeListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!TextUtils.isEmpty(item.getNobleSpecialEffect())) {
                    SvgaLoader.load(nobleSpecialEffectView, item.getNobleSpecialEffect());
                    nobleSpecialEffectView.setVisibility(View.VISIBLE);
                } else {
                    nobleSpecialEffectView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        };
        nobleSpecialEffectView.addOnAttachStateChangeListener(attachStateChangeListener);
        // Stored so the next binding of this view can find and remove it.
        nobleSpecialEffectView.setTag(attachStateChangeListener);

        if (item.getNum() < 0) {//小于0代表隐藏
            helper.setVisible(R.id.layout_number, false);
        } else {
            helper.setVisible(R.id.layout_number, true);
            ImageView roomIconAnimView = helper.getView(R.id.room_icon_anim);
            ImageLoader.loadGif(getContext(), R.drawable.gif_in_room, roomIconAnimView);
            helper.setText(R.id.recommend_number_tv, String.valueOf(item.getNum()));
        }

        TextView roomTypeTag = helper.getView(R.id.iv_room_tag);
        roomTypeTag.setText("");
        // Two fixed label values get their own image backgrounds and no text. Any other label,
        // including an empty one, is shown as text on the generic background.
        if (TextUtils.equals(item.getLabel(), "陪伴")) {
            roomTypeTag.setBackgroundResource(R.mipmap.icon_room_list_accompany_tag);

        } else if (TextUtils.equals(item.getLabel(), "交友")) {
            roomTypeTag.setBackgroundResource(R.mipmap.icon_room_list_make_friend_tag);

        } else {
            roomTypeTag.setText(item.getLabel());
            roomTypeTag.setBackgroundResource(R.drawable.chatroom_type_video);
        }

        if (layoutMode == 1) {
            helper.setGone(R.id.v_mask, true);
        } else {
            helper.setGone(R.id.v_mask, false);
        }
        //房主
        ImageLoader.loadWithPlaceholder(getContext(), item.getHomeownerAvatar(), helper.getView(R.id.user_avatar_riv), R.mipmap.icon_room_list_seat_no_people);
        String hostName = item.getHomeownerName();
        // An empty or null name clears the text left by the row this view showed before.
        if (!TextUtils.isEmpty(hostName)) helper.setText(R.id.tv_host_name, hostName);
        else helper.setText(R.id.tv_host_name, "");
        //红包
        if (item.getHaveRedBag() != null) {
            helper.setGone(R.id.recommend_red_pack, !item.getHaveRedBag());
            if (item.getHaveRedBag()) {
                ImageLoader.loadWithPlaceholder(getContext(), item.getRedBagUrl(), helper.getView(R.id.recommend_red_pack),
                        R.mipmap.icon_chat_room_list_red_pack);
            }
        }

        ImageView labelIv = helper.getView(R.id.recommend_label_iv);
        ImageView typeLabeIv = helper.getView(R.id.image_custom_lable);
        // The tag is an image address, and an empty one hides the view.
        if (!TextUtils.isEmpty(item.getTag())) {
            labelIv.setVisibility(View.VISIBLE);
            ImageLoader.load(getContext(), item.getTag(), labelIv);
        } else {
            labelIv.setVisibility(View.GONE);
        }

        // The lock shows only for rooms that need a password.
        helper.setGone(R.id.recommend_lock_iv, !item.isNeedPwd());

        if (item.getLabelInfo() != null) {
            typeLabeIv.setVisibility(View.VISIBLE);
            ImageLoader.load(getContext(), item.getLabelInfo().getIcon(), typeLabeIv);
        } else {
            // INVISIBLE, unlike GONE, keeps the space of the type label.
            typeLabeIv.setVisibility(View.INVISIBLE);
        }
        ImageLoader.loadWithPlaceholder(getContext(), item.getIcon(), helper.getView(R.id.avatar_riv), R.mipmap.default_photo);

        String theHeat = item.getTheHeat();//房间热度
        if (TextUtils.isEmpty(theHeat)) {
            helper.setVisible(R.id.ll_heat, false);
        } else {
            helper.setVisible(R.id.ll_heat, true);
            helper.setText(R.id.recommend_heat_tv, String.valueOf(item.getTheHeat()));
        }
        helper.setText(R.id.recommend_name_tv, item.getTitle());
        View bg = helper.getView(R.id.item_layout);
        // Backgrounds cycle in threes by data position, which is the adapter position minus the
        // header count. With one header, adapter position 4 is data position 3, and 3 % 3 = 0
        // gives type_1.
        if ((helper.getAdapterPosition() - getHeaderLayoutCount()) % 3 == 0) {
            bg.setBackgroundResource(R.drawable.shape_room_list_type_1);
        } else if ((helper.getAdapterPosition() - getHeaderLayoutCount()) % 3 == 1) {
            bg.setBackgroundResource(R.drawable.shape_room_list_type_2);
        } else if ((helper.getAdapterPosition() - getHeaderLayoutCount()) % 3 == 2) {
            bg.setBackgroundResource(R.drawable.shape_room_list_type_3);
        }
        View mBgLayout = helper.getView(R.id.fl_root);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) mBgLayout.getLayoutParams();
        // Every card except the first is pulled up 9dp, so consecutive cards overlap.
        if (helper.getAdapterPosition() - getHeaderLayoutCount() == 0) {
            layoutParams.topMargin = ScreenUtils.dp2px(0f);
        } else {
            layoutParams.topMargin = ScreenUtils.dp2px(-9f);
        }
        addChildClickViewIds(R.id.item_layout);
        RecyclerView rvAvatarList = helper.getView(R.id.rv_avatar_list);
        if (item.getAvatars() != null && !item.getAvatars().isEmpty()) {
            rvAvatarList.setVisibility(View.VISIBLE);
            // A new AvatarAdapter is created on every binding of the row.
            BaseQuickAdapter<String, BaseViewHolder> holder = new AvatarAdapter();
            // At most six avatars are shown. A list of ten is cut to its first six through a
            // subList view of the item's list.
            if (item.getAvatars().size() > 6) {
                holder.setList(item.getAvatars().subList(0, 6));
            } else {
                holder.setList(item.getAvatars());
            }
            rvAvatarList.setAdapter(holder);
        } else {
            rvAvatarList.setVisibility(View.GONE);
        }
    }

    /**
     * start and end are inclusive adapter positions, and a negative or reversed range does
     * nothing. Rows with no view at that position, or whose icon is not yet a GifDrawable, are
     * skipped. A drawable is started or stopped only when its running state differs from play.
     */
    public void updateGifAnimation(boolean play, int start, int end) {
        if (start < 0 || end < 0 || end < start) {
            return;
        }
        for (int i = start; i <= end; i++) {
            ImageView iv = (ImageView) getViewByPosition(i, R.id.room_icon_anim);
            if (iv != null) {
                if (iv.getDrawable() instanceof GifDrawable) {
                    GifDrawable drawable = (GifDrawable) iv.getDrawable();
                    if (play && !drawable.isRunning()) {
                        drawable.start();
                    } else if (!play && drawable.isRunning()) {
                        drawable.stop();
                    }
                }
            }
        }
    }

    /**
     * Draws one avatar per image address in a row's horizontal member list.
     */
    public static class AvatarAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public AvatarAdapter() {
            super(R.layout.item_chat_room_avatar);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, String url) {
            RoundImageView user_avatar_riv = holder.getView(R.id.riv_avatar);
            FrameLayout fl_root = holder.getView(R.id.fl_avatar);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) fl_root.getLayoutParams();
            // Every avatar after the first gets a -5dp left margin, so each one overlaps the one
            // before it.
            if (holder.getAdapterPosition() == 0) {
                params.leftMargin = 0;
            } else {
                params.leftMargin = -ScreenUtils.dp2px(5f);
            }
            fl_root.setLayoutParams(params);
            ImageLoader.load(getContext(), url, user_avatar_riv);
        }
    }
}
