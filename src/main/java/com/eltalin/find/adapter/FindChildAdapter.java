/*
 * Binds FindCallBean entries to call-card rows. Each row shows an avatar, a status or address
 * line, the nickname with an optional VIP badge, a price and a call-type button over a blurred
 * background. convert only delegates to bindItem. The showAddress flag, set through
 * setShowAddress, switches every row between the address and the label.
 */
package com.eltalin.find.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.sayu.FindCallBean;
import com.eltalin.base.widget.tui.TUIImageView;
import com.eltalin.commonwidget.imageview.RoundImageView43;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.sayu.R;

import eightbitlab.com.blurview.BlurView;

import util.AppInfo;

import com.chad.library.adapter.base.module.LoadMoreModule;

public class FindChildAdapter extends BaseQuickAdapter<FindCallBean, BaseViewHolder> implements LoadMoreModule {
    /**
     * Read on every bind and false by default, so rows show the label until setShowAddress(true)
     * is called.
     */
    private boolean showAddress;

    public FindChildAdapter() {
        super(R.layout.item_find_child);
    }

    @Override
    protected void convert(BaseViewHolder holder, FindCallBean item) {
        bindItem(holder, item);
    }

    private void bindItem(BaseViewHolder holder, FindCallBean item) {

        //头像
        RoundImageView43 ivAvatar = holder.getView(R.id.avatar_riv);
        ImageLoader.loadAvatar(getContext(), item.getAvatar(), ivAvatar);

        if (showAddress)
            holder.setText(R.id.tvCanCall, item.getAddress());
        else {
            // Both branches set the compound drawable so a recycled row never keeps a dot from an
            // earlier item. Only the label 在线 gets the 7dp dot on its left.
            TextView mTvCanCall = holder.getView(R.id.tvCanCall);
            if (item.getLabel().equals("在线")) {
                Drawable drawable = ResourcesCompat.getDrawable(getContext().getResources(), R.mipmap.icon_index_online_point, null);
                drawable.setBounds(0, 0, getContext().getResources().getDimensionPixelSize(R.dimen.dp_7), getContext().getResources().getDimensionPixelSize(R.dimen.dp_7));
                mTvCanCall.setCompoundDrawables(drawable,null,null,null);
            }
            else {
                mTvCanCall.setCompoundDrawables(null,null,null,null);
            }
            holder.setText(R.id.tvCanCall, item.getLabel());
        }

        // 昵称
        TextView mNickNameTV = holder.getView(R.id.nick_name_tv);
        mNickNameTV.setText(item.getNickName());
        final String vipIcon = item.getVipIcon();
        mNickNameTV.setTag(R.id.nick_name_tv, item.isVip() ? vipIcon : null);
        // Every row clears the drawable first because holders are reused; for a VIP the icon then
        // loads asynchronously and is sized to 22 by 13 dp once ready.
        mNickNameTV.setCompoundDrawables(null,null,null,null);
        if (item.isVip()) {//显示VIP图标
            ImageLoader.loadDrawable(getContext(), item.getVipIcon(), new ImageLoader.LoadCallback(){
                @Override
                public void onError() {
                }
                @Override
                public void onResourceReady(@NonNull Drawable resource) {
                    if (!vipIcon.equals(mNickNameTV.getTag(R.id.nick_name_tv))) {
                        return;
                    }
                    resource.setBounds(0, 0, getContext().getResources().getDimensionPixelSize(R.dimen.dp_22),getContext().getResources().getDimensionPixelSize(R.dimen.dp_13));
                    mNickNameTV.setCompoundDrawables(null,null,resource,null);
                }
            });
        }

        LinearLayout llPriceContainer = holder.findView(R.id.ll_price_container);
        // Reset to visible on each bind because chat-type rows below hide it and holders are
        // reused.
        llPriceContainer.setVisibility(View.VISIBLE);
        TextView tvMoney = holder.getView(R.id.tv_ubi_money);
        //数字后面的单位
        TextView tv_unit = holder.getView(R.id.tv_unit);
        // A price that parses to 0 or less, such as "0" or "-1", counts as free. A price that
        // fails to parse, null included, is printed and treated as paid, so its raw text is shown.
        boolean isFree = false;
        try {
            if (Float.parseFloat(item.getPrice()) <= 0.0f)
                isFree = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isFree){
            tvMoney.setText("免费拨打");
            tv_unit.setVisibility(View.GONE);
            tvMoney.setTextColor(Color.parseColor("#FF1FD154"));
        }else {
            tvMoney.setText(item.getPrice());
            tv_unit.setVisibility(View.VISIBLE);
            tvMoney.setTextColor(Color.parseColor("#99FFFFFF"));
        }
        tvMoney.setVisibility(View.VISIBLE);

        TUIImageView chatTv = holder.getView(R.id.chat_tv);
        // Only call type 1 marks the button selected. Free rows map type 1 to the video icon, 2 to
        // the call icon and 3 to the chat icon, and type 3 also hides the price. Paid rows map type
        // 1 to the video icon, 2 to the call icon and 3 to the chat icon, and type 3 again hides the price.
        chatTv.setSelected(item.getCallType()==1?true:false);
        if (isFree) {
            if (item.getCallType() == 1) {
                chatTv.setImageResource(R.mipmap.icon_index_video_meet);
            } else if (item.getCallType() == 2) {
                chatTv.setImageResource(R.mipmap.icon_index_call_meet);
            } else if (item.getCallType() == 3) {
                chatTv.setImageResource(R.mipmap.icon_index_chat_meet);
                llPriceContainer.setVisibility(View.GONE);
            }
        } else {
            if (item.getCallType() == 1) {
                chatTv.setImageResource(R.mipmap.icon_index_video_meet);
            } else if (item.getCallType() == 2) {
                chatTv.setImageResource(R.mipmap.icon_index_call_meet);
            } else if (item.getCallType() == 3) {
                chatTv.setImageResource(R.mipmap.icon_index_chat_meet);
                llPriceContainer.setVisibility(View.GONE);
            }
        }



        BlurView rootView = holder.getView(R.id.blurView);

        // Blur is set up only when the device supports it. The view is clipped to its background
        // outline and blurs the content of rl_user_container.
        if (AppInfo.isBlurSupported()) {
            ViewGroup windowsBackground;
            rootView.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
            rootView.setClipToOutline(true);

            windowsBackground = holder.getView(R.id.rl_user_container);
            rootView.setupWith(windowsBackground);
        }
    }

    /**
     * Changes only the flag; rows already bound keep their content until they are bound again.
     */
    public void setShowAddress(boolean isShowAddress) {
        this.showAddress = isShowAddress;
    }

}
