/*
 * Fills one item_call_record row per CallRecord in a call history list: avatar, nickname, an icon
 * beside the result text, end time, and a voice-or-video action icon. Taps on the avatar and on
 * the action icon are registered as child clicks, so the host handles them through the base
 * adapter's child-click listener rather than in this class.
 */
package com.eltalin.call.agore.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dp.call.R;
import com.eltalin.base.network.entity.call.CallRecord;
import com.eltalin.imageloader.ImageLoader;

import util.ScreenUtils;

import com.chad.library.adapter.base.module.LoadMoreModule;

public class CallRecordListAdapter extends BaseQuickAdapter<CallRecord, BaseViewHolder> implements LoadMoreModule {
    public CallRecordListAdapter() {
        super(R.layout.item_call_record);
        addChildClickViewIds(R.id.iv_record_avatar, R.id.iv_record_action);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder holder, CallRecord callRecord) {
        ImageView ivAvatar = holder.getView(R.id.iv_record_avatar);
        ImageLoader.loadRoundedImage(ivAvatar.getContext(), callRecord.getIcon(), ivAvatar, ScreenUtils.dp2px(56.0F));
        TextView tvNickname = holder.getView(R.id.tv_record_nickname);
        tvNickname.setText(callRecord.getNickName());
        int iconResId;
        if (callRecord.getCallType() == 1) {//接收
            if (callRecord.isReject() || callRecord.getCallConnect() == 2)
                iconResId = R.mipmap.icon_call_record_reject;
            else iconResId = R.mipmap.icon_record_call_in;
        } else {//拨号
            // Any call type other than 1 takes this branch. Here connect state 2 picks the
            // call-out icon, and every other state reuses the call-in icon.
            if (callRecord.getCallConnect() == 2) iconResId = R.mipmap.icon_record_call_out;
            else iconResId = R.mipmap.icon_record_call_in;
        }
        TextView tvCallResult = holder.getView(R.id.tv_record_call_result);
        // The icon is set as the relative start drawable of the result text, so it sits before the
        // text in both left-to-right and right-to-left layouts.
        tvCallResult.setCompoundDrawablesRelativeWithIntrinsicBounds(iconResId, 0, 0, 0);
        holder.setText(R.id.tv_record_call_result, callRecord.getCallResult());
        holder.setText(R.id.tv_record_time, callRecord.getEndTime());
        // Type 3 picks the video icon, and every other type gets the voice icon.
        holder.setImageResource(R.id.iv_record_action, callRecord.getType() == 3 ? R.mipmap.icon_record_video_call : R.mipmap.icon_record_voice_call);

    }
}
