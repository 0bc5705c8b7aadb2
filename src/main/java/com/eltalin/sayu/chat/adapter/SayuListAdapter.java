/*
 * Binds one user card per MakeFriendEntity: avatar, nickname with an optional VIP icon, gender and
 * age, a price or free-call label, an action icon by call type, a status line, an in-room badge
 * and a blurred background. Each branch sets views both ways, visible or gone and a drawable or
 * null, because rows are reused and state from an earlier item would otherwise remain.
 * latestTimeMode, fixed at construction, picks how the status line is built.
 */
package com.eltalin.sayu.chat.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.sayu.MakeFriendEntity;
import com.eltalin.base.widget.app.GenderAgeView;
import com.eltalin.base.widget.tui.TUIImageView;
import com.eltalin.base.widget.tui.TUILinearLayout;
import com.eltalin.commonwidget.PlusRoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.sayu.R;

import eightbitlab.com.blurview.BlurView;

import util.AppInfo;

import com.chad.library.adapter.base.module.LoadMoreModule;

public class SayuListAdapter extends BaseQuickAdapter<MakeFriendEntity, BaseViewHolder> implements LoadMoreModule {

    /**
     * When true the status line comes from isOnline and the last-seen text; when false it comes
     * from the numeric status code.
     */
    private final boolean latestTimeMode;

    public SayuListAdapter(boolean latestTimeMode) {
        super(R.layout.item_sayu_home_list);
        this.latestTimeMode = latestTimeMode;
    }

    @Override
    protected void convert(BaseViewHolder holder, MakeFriendEntity item) {
        bindItem(holder, item);
    }

    private void bindItem(BaseViewHolder holder, MakeFriendEntity item) {
        PlusRoundImageView ivAvatar = (PlusRoundImageView) holder.getView(R.id.avatar_riv);
        ivAvatar.setAdjustViewBounds(false);
        ImageLoader.loadAvatar(getContext(), item.getAvatar(), ivAvatar);

        TextView tvNickName = (TextView) holder.getView(R.id.nick_name_tv);
        tvNickName.setText(item.getNickName());
        // The VIP icon loads asynchronously and is sized to dp_22 by dp_13 when it arrives;
        // without an icon the drawables are cleared, so a reused row does not keep another user's
        // icon.
        final String vipIcon = item.getVipIcon();
        tvNickName.setTag(R.id.nick_name_tv, vipIcon);
        tvNickName.setCompoundDrawables(null, null, null, null);
        if (!TextUtils.isEmpty(item.getVipIcon())) {
            ImageLoader.loadDrawable(getContext(), item.getVipIcon(), new ImageLoader.LoadCallback() {
                @Override
                public void onError() {
                }

                @Override
                public void onResourceReady(@NonNull Drawable drawable) {
                    if (!vipIcon.equals(tvNickName.getTag(R.id.nick_name_tv))) {
                        return;
                    }
                    drawable.setBounds(0, 0, getContext().getResources().getDimensionPixelSize(R.dimen.dp_22), getContext().getResources().getDimensionPixelSize(R.dimen.dp_13));
                    tvNickName.setCompoundDrawables(null, null, drawable, null);
                }
            });
        }
        GenderAgeView genderAgeView = (GenderAgeView) holder.getView(R.id.gender_age_view);
        genderAgeView.setGenderAge(item.getGender(), item.getAge());

        TextView tvUbiMoney = (TextView) holder.getView(R.id.tv_ubi_money);
        TextView tvUnit = (TextView) holder.getView(R.id.tv_unit);
        // Free only when the tariff parses to zero or less and gender is not 1: "0" with gender 2
        // is free, and "0" with gender 1 is not. A tariff that fails to parse is logged and leaves
        // this false, so the raw text is shown.
        boolean leftFreeCall = false;
        try {
            leftFreeCall = Float.parseFloat(item.getVoiceTariff()) <= 0;
            leftFreeCall = item.getGender() == 1 ? false : leftFreeCall;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (leftFreeCall) {
            tvUbiMoney.setText("免费拨打");
            tvUnit.setVisibility(View.GONE);
            tvUbiMoney.setTextColor(Color.parseColor("#FF1FD154"));

        } else {
            tvUbiMoney.setText(item.getVoiceTariff());
            tvUnit.setVisibility(View.VISIBLE);
            tvUbiMoney.setTextColor(Color.parseColor("#99FFFFFF"));
        }
        // Price text is always made visible here; its container may still be hidden below.
        tvUbiMoney.setVisibility(View.VISIBLE);

        TUIImageView chatTv = (TUIImageView) holder.getView(R.id.chat_tv);
        LinearLayout tvPriceContainer = (LinearLayout) holder.findView(R.id.ll_price_container);
        // Resets the price container to visible and the sign to gone before the rules below, which
        // may flip either one.
        tvPriceContainer.setVisibility(View.VISIBLE);
        TextView tvSign = (TextView) holder.findView(R.id.tv_sign);
        tvSign.setVisibility(View.GONE);

        // Both branches choose the same icon for each call type; type 3 also hides the price
        // container.
        if (leftFreeCall) {
            if (item.getCallType() == 1) {
                chatTv.setImageResource(R.mipmap.icon_index_video_meet);
            } else if (item.getCallType() == 2) {
                chatTv.setImageResource(R.mipmap.icon_index_call_meet);
            } else if (item.getCallType() == 3) {
                chatTv.setImageResource(R.mipmap.icon_index_chat_meet);
                tvPriceContainer.setVisibility(View.GONE);
            }
        } else if (item.getCallType() == 1) {
            chatTv.setImageResource(R.mipmap.icon_index_video_meet);
        } else if (item.getCallType() == 2) {
            chatTv.setImageResource(R.mipmap.icon_index_call_meet);
        } else if (item.getCallType() == 3) {
            chatTv.setImageResource(R.mipmap.icon_index_chat_meet);
            tvPriceContainer.setVisibility(View.GONE);
        }

        // gender 为 1 时隐藏价格角标，有签名则显示签名
        if (item.getGender() == 1) {
            tvPriceContainer.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(item.getSlogan())) {
                tvSign.setVisibility(View.VISIBLE);
                tvSign.setText(item.getSlogan());
            }
        }

        TextView tvCanCall = holder.getView(R.id.tvCanCall);
        String msg = "";
        if (latestTimeMode) {
            // In this mode, a last-seen text equal to the online label also counts as online; a
            // null last-seen text leaves msg empty.
            if (item.isOnline() || (item.getLatestTimeDesc() != null && item.getLatestTimeDesc().equals("在线"))) {
                msg = "在线";
            } else if (item.getLatestTimeDesc() != null) {
                msg = item.getLatestTimeDesc();
            }
        } else {
            // 用户在线状态： 0在线 1语音中 2视频中 3房间中 4直播 -1离线
            if (item.getStatus() == -1) { // 离线
                // Offline rows show the last-seen text, but isOnline still turns it into the
                // online label. A status code not listed here leaves msg empty.
                msg = item.getLatestTimeDesc();
                if (item.isOnline()) {
                    msg = "在线";
                }
            } else if (item.getStatus() == 0) { //在线
                msg = "在线";
            } else if (item.getStatus() == 1) {
                msg = "语音中";
            } else if (item.getStatus() == 2) {
                msg = "视频中";
            } else if (item.getStatus() == 3) {
                msg = "房间中";
            } else if (item.getStatus() == 4) {
                msg = "直播中";
            }
        }
        // The online dot is added only for the exact online label, at dp_7 square; any other text
        // clears the left drawable.
        if ("在线".equals(msg)) {
            Drawable online = ResourcesCompat.getDrawable(getContext().getResources(), R.mipmap.icon_index_online_point, null);
            online.setBounds(0, 0, getContext().getResources().getDimensionPixelSize(R.dimen.dp_7), getContext().getResources().getDimensionPixelSize(R.dimen.dp_7));
            tvCanCall.setCompoundDrawables(online, null, null, null);
        } else {
            tvCanCall.setCompoundDrawables(null, null, null, null);
        }
        holder.setText(R.id.tvCanCall, msg);


        TUILinearLayout llInRoom = (TUILinearLayout) holder.findView(R.id.ll_in_room);
        ImageView ivInRoomIcon = ((ImageView) holder.getView(R.id.room_icon_anim));
        // The badge shows when either room id is positive, and its gif is loaded only then.
        if (item.getRecommondRoomId() > 0 || item.getUserInRoomId() > 0) {
            llInRoom.setVisibility(View.VISIBLE);
            ImageLoader.loadGif(getContext(), R.drawable.gif_in_room, ivInRoomIcon);
        } else {
            llInRoom.setVisibility(View.GONE);
        }

        CardView cardView = holder.findView(R.id.cv_card);
        // The card view is always hidden in this list.
        cardView.setVisibility(View.GONE);

        // The video flag is gone whenever the item has no video URL.
        holder.setGone(R.id.iv_video_flag, TextUtils.isEmpty(item.getVideoShowUrl()));

        // 设置模糊背景
        BlurView blurView = holder.getView(R.id.blurView);
        // Blur is set up only when AppInfo reports support. setupWith takes rl_user_container as
        // the content to blur, and outline clipping keeps the blur within the view's background
        // shape.
        if (AppInfo.isBlurSupported()) {
            blurView.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
            blurView.setClipToOutline(true);
            blurView.setupWith((ViewGroup) holder.getView(R.id.rl_user_container));
        }

    }
}
