/*
 * Fills a gift grid in a RecyclerView. Each cell shows a gift's icon, name, count, expiry, price
 * with a unit icon, up to two corner labels, a lock badge and a selected background. Tapping a
 * cell does one of two things. If the gift is locked, it explains why and, when the gift has a
 * room, offers a dialog that moves there. Otherwise it records the choice: the gift is saved to
 * GiftPanelState's cache, posted on GiftEventBus with the adapter's combo time, and its id is written
 * into the last slot of GiftPanelState's four-entry recent-id array, the ubi one or the normal one
 * per ubiMode. The list stays empty until initData supplies gifts.
 */
package com.eltalin.base.fragment.gift.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.IService.chatroom.IChatRoomService;
import com.eltalin.base.R;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.dialog.DefaultDialogFragment;
import com.eltalin.base.network.entity.gift.Gift;
import com.eltalin.base.network.entity.gift.GiftCacheInfo;
import com.eltalin.base.network.entity.gift.GiftLabel;

import java.util.ArrayList;
import java.util.List;

import util.ActivityStack;
import util.ToastUtils;
import util.ScreenUtils;

import giftmanager.GiftPanelState;
import giftmanager.GiftEventBus;

import com.eltalin.imageloader.ImageLoader;

public class GiftItemAdapter extends RecyclerView.Adapter<GiftItemAdapter.ItemViewHolder> {

    private Context context;
    private List<Gift> gifts;
    /**
     * Picks the light colour set when binding, and the ubi id array in GiftPanelState instead of the
     * normal one when a gift is chosen.
     */
    private boolean ubiMode;
    /**
     * Passed with roomType to the lock tips, the cache entry and the selection event; tab 2 also
     * makes the recorded id come from getGift() rather than getId().
     */
    private int giftTab;
    /**
     * Copied into each chosen gift's combo time just before the selection event is posted.
     */
    private int dismissTIme;
    private int roomType;

    public GiftItemAdapter(Context context, boolean ubiMode, int giftTab, int roomType, int dismissTIme) {
        this.context = context;
        this.roomType = roomType;
        this.ubiMode = ubiMode;
        this.giftTab = giftTab;
        this.dismissTIme=dismissTIme;
        // Starts empty so getItemCount returns 0 before initData is called.
        gifts = new ArrayList<>();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.list_flower_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemViewHolder holder, int position) {
        final Gift gift = gifts.get(position);
        ImageLoader.loadImage(holder.getImageView().getContext(), gift.getIcon(), holder.getImageView());
        holder.getNameView().setText(gift.getName());

        // Every colour and background is set on each bind, in both branches, because holders are
        // reused for other gifts.
        holder.getNameView().setTextColor(ContextCompat.getColor(context, ubiMode ? R.color.color_262628 : R.color.color_E5FFFFFF));
        holder.getNumView().setTextColor(ContextCompat.getColor(context, ubiMode ? R.color.color_4A4A4A : R.color.white));
        holder.getNumView().setBackgroundResource(ubiMode ? R.drawable.shape_pack_ubi_gift_num_bg : R.drawable.shape_pack_gift_num_bg);

        // A null or zero-length expiry hides the label with GONE, so it takes no space.
        if (!TextUtils.isEmpty(gift.getExpireTime())) {
            holder.getExpireView().setText(gift.getExpireTime());
            holder.getExpireView().setVisibility(View.VISIBLE);
        } else {
            holder.getExpireView().setVisibility(View.GONE);
        }
        // A count of zero or less makes the badge INVISIBLE rather than GONE, so it still keeps
        // its place in the layout.
        int counts = gift.getCounts();
        //礼物数量
        if (counts > 0) {
            holder.getNumView().setVisibility(View.VISIBLE);
            holder.getNumView().setText(String.valueOf(counts));
        } else {
            holder.getNumView().setVisibility(View.INVISIBLE);
        }
        //价格
        switch (gift.getWorthUnit()) {
            // Unit 0 shows getWorth() when positive, else getWorth_show(). Its unit icon appears
            // only for a positive worth, and resource 0 clears any icon. Unit 2 shows the same
            // number with the diamond icon. Any other unit leaves the price view as the holder
            // last had it.
            case 0:
                holder.getUmoneyView().setText(String.valueOf(gift.getWorth() > 0 ? gift.getWorth() : gift.getWorth_show()));
                @DrawableRes int unitIcon = 0;
                if (gift.getWorth() > 0) unitIcon = R.mipmap.ic_gift_u_small;
                holder.getUmoneyView().setCompoundDrawablesWithIntrinsicBounds(unitIcon, 0, 0, 0);
                break;
            case 2:
                holder.getUmoneyView().setText(String.valueOf(gift.getWorth() > 0 ? gift.getWorth() : gift.getWorth_show()));
                holder.getUmoneyView().setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_gift_diamond_small, 0, 0, 0);
                break;
        }

        // Runs after the switch, so tab 4 or cans-type gifts always end with the canned icon,
        // whatever their unit.
        if (gift.getTabId() == 4 || gift.isCansType()) {
            holder.getUmoneyView().setText(String.valueOf(gift.getWorth() > 0 ? gift.getWorth() : gift.getWorth_show()));
            holder.getUmoneyView().setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_gift_canned_small, 0, 0, 0);
        }

        // Both labels are hidden first so a recycled cell never keeps labels from its previous
        // gift.
        holder.getLabel1View().setVisibility(View.GONE);
        holder.getLabel2View().setVisibility(View.GONE);

        //角标
        if (gift.getAngleMark() != null) {
            // Each label depends only on the list size: one entry shows label 1, two or more show
            // both, and extra entries are ignored.
            if (gift.getAngleMark().size() >= 2) {
                holder.getLabel2View().setVisibility(View.VISIBLE);
                GiftLabel angleMark2 = gift.getAngleMark().get(1);
                if (angleMark2.getHeight() > 0) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.getLabel2View().getLayoutParams();
                    // Scales width to keep the label's aspect ratio at a 14dp height. For a 60x20
                    // label with dp2px(14) giving 42, width is 60*42/20 = 126 px. Multiplying
                    // before dividing keeps integer precision; a height of 0 skips this and keeps
                    // the layout width.
                    layoutParams.width = angleMark2.getWidth() * ScreenUtils.dp2px(14.0F) / angleMark2.getHeight();
                    holder.getLabel2View().setLayoutParams(layoutParams);
                }
                ImageLoader.load(holder.getLabel2View().getContext(), angleMark2.getSrc(), holder.getLabel2View());
            }
            if (gift.getAngleMark().size() >= 1) {
                holder.getLabel1View().setVisibility(View.VISIBLE);
                GiftLabel angleMark1 = gift.getAngleMark().get(0);
                if (angleMark1.getHeight() > 0) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.getLabel1View().getLayoutParams();
                    layoutParams.width = angleMark1.getWidth() * ScreenUtils.dp2px(14.0F) / angleMark1.getHeight();
                    holder.getLabel1View().setLayoutParams(layoutParams);
                }
                ImageLoader.load(holder.getLabel1View().getContext(), angleMark1.getSrc(), holder.getLabel1View());
            }
        }
        // Same test as in onGiftClick: a gift counts as locked while the user's lock value is
        // below the gift's.
        holder.getLockView().setVisibility(GiftPanelState.getInstance().userLockValue < gift.getLockValue() ? View.VISIBLE : View.GONE);
        // Selection state is read from the Gift itself; nothing in this adapter sets it.
        if (gift.isChoosed()) {
            holder.getItemView().setBackgroundResource(R.mipmap.bg_diamond_gift_selected);
        } else {
            holder.getItemView().setBackgroundColor(Color.TRANSPARENT);
        }


        // The listener goes on itemLayout, the gift_item child, not on the holder's root view.
        holder.getItemView().setOnClickListener(v -> {
            onGiftClick(gift, v);
        });
    }

    /**
     * A locked gift returns before recordGift, so nothing is cached, posted or added to the recent
     * ids. It may show up to two toasts, the lock tips and the gift's own cans tips, and it opens
     * a dialog only when roomId is positive.
     */
    private void onGiftClick(Gift gift, View v) {
        if (GiftPanelState.getInstance().userLockValue < gift.getLockValue()) {
            String cansTips = GiftPanelState.getInstance().getLockTips(gift.getWorthUnit(), giftTab, roomType);
            if (!TextUtils.isEmpty(cansTips)) {
                ToastUtils.show(cansTips);
            }
            FragmentActivity currentActivity = ActivityStack.getInstance().getTopActivity();
            int roomId = gift.getRoomId();
            if (roomId > 0) {
                Bundle bundle = new Bundle();
                bundle.putString("intent_cancel", "取消");
                bundle.putString("intent_submit", "跳转");
                bundle.putString("intent_content", "该礼物仅可在" + roomId + "房间内赠送，是否跳转房间？");
                // The dialog is opened on whichever activity ActivityStack reports as current, not
                // on this adapter's context.
                DefaultDialogFragment dialog = (DefaultDialogFragment) BaseDialogFragment.showDialog(currentActivity, DefaultDialogFragment.class, bundle);
                dialog.setActionListener(new DefaultDialogFragment.CancelSubmitListener() {
                    @Override
                    public void selectCancel() {

                    }

                    @Override
                    public void selectSubmit() {
                        // Submit leaves the current room before setting the new one by id; cancel
                        // does nothing.
                        ARouter.getInstance().navigation(IChatRoomService.class).leaveRoom();
                        ARouter.getInstance().navigation(IChatRoomService.class).setCurrentRoom("" + roomId);
                    }
                });
            }
            if (!TextUtils.isEmpty(gift.getCansTips())) {
                ToastUtils.show(gift.getCansTips());
            }
            return;
        }
        recordGift(gift);

        if (ubiMode) {
            // Slots 0-2 are copied unchanged and the new id always replaces slot 3, so [5,6,7,8]
            // with id 42 becomes [5,6,7,42]. The stored array must hold at least three entries or
            // arraycopy throws.
            int[] last = GiftPanelState.getInstance().getUbiGiftIds();
            int[] ids = new int[4];
            System.arraycopy(last, 0, ids, 0, 3);
            ids[3] = giftTab == 2 ? gift.getGift() : gift.getId();
            GiftPanelState.getInstance().setUbiGiftIds(ids);
        } else {
            int[] last = GiftPanelState.getInstance().getGiftIds();
            int[] ids = new int[4];
            System.arraycopy(last, 0, ids, 0, 3);
            ids[3] = giftTab == 2 ? gift.getGift() : gift.getId();
            GiftPanelState.getInstance().setGiftIds(ids);
        }


    }

    /**
     * Builds the cache entry before setting the combo time, then posts the event last, so
     * subscribers receive the gift already carrying dismissTIme.
     */
    public void recordGift(Gift gift) {
        GiftPanelState.getInstance().saveGiftCache(new GiftCacheInfo(giftTab, roomType, gift));
        //发送eventBus
        gift.setComboTime(dismissTIme);
        GiftEventBus.getInstance().selectGift(giftTab, roomType, gift);
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    /**
     * Keeps the caller's list itself rather than a copy and redraws everything. It expects a
     * non-null list, since getItemCount calls size() on it.
     */
    public void initData(List<Gift> gifts) {
        this.gifts = gifts;
        notifyDataSetChanged();
    }


    /**
     * Looks up each child once at creation so binds only go through the getters; as an inner class
     * it holds a reference to the adapter.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView, lockView;
        private TextView nameView, numView, umoneyView, expireView;
        private View itemLayout;
        private ImageView label1View;
        private ImageView label2View;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // itemLayout is the gift_item view inside the inflated root, and getItemView returns
            // it, not RecyclerView's itemView.
            itemLayout = itemView.findViewById(R.id.gift_item);
            imageView = itemView.findViewById(R.id.gift_item_image);
            nameView = itemView.findViewById(R.id.gift_item_name);
            numView = itemView.findViewById(R.id.gift_num);
            umoneyView = itemView.findViewById(R.id.gift_item_umoney);
            lockView = itemView.findViewById(R.id.lock_iv);
            expireView = itemView.findViewById(R.id.tvExpireTime);

            label1View = itemView.findViewById(R.id.iv_label_1);
            label2View = itemView.findViewById(R.id.iv_label_2);
        }

        public TextView getNameView() {
            return nameView;
        }

        public TextView getNumView() {
            return numView;
        }

        public TextView getUmoneyView() {
            return umoneyView;
        }

        public ImageView getImageView() {
            return imageView;
        }

        public View getItemView() {
            return itemLayout;
        }

        public ImageView getLabel1View() {
            return label1View;
        }

        public ImageView getLabel2View() {
            return label2View;
        }

        public ImageView getLockView() {
            return lockView;
        }

        public TextView getExpireView() {
            return expireView;
        }

    }
}
