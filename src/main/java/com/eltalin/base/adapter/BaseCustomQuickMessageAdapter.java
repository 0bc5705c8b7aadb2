/*
 * Shared base for the greeting-message list adapters: the image, text and voice subclasses bind
 * their own content in convert, then call bindSendState and bindDeleteIcon. An edit-mode flag
 * switches on shaking delete icons, and a delete click sends a request whose success removes the
 * row.
 */
package com.eltalin.base.adapter;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.R;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.mine.skill.CustomizeGreetMsg;

public abstract class BaseCustomQuickMessageAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
    /**
     * Read by bindDeleteIcon on every bind, so changing it only takes effect once rows are bound
     * again.
     */
    public boolean editMode;

    public BaseCustomQuickMessageAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Status 0 shows tv_state and disables send, and status 1 hides tv_state and enables send. Any
     * other status leaves both views as the recycled holder last had them.
     */
    public void bindSendState(@NonNull BaseViewHolder holder, CustomizeGreetMsg item, TextView tvSend){
        if (item.getStatus() == 0) {
            holder.setGone(R.id.tv_state,false);
            tvSend.setEnabled(false);
        } else if (item.getStatus() == 1){
            holder.setGone(R.id.tv_state,true);
            tvSend.setEnabled(true);
        }
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Every visible row must rebind so its delete icon matches the new mode.
        notifyDataSetChanged();
    }

    public void bindDeleteIcon(View ivDelete, CustomizeGreetMsg msg){
        // Only rows with status 1 get the icon and shake while editing. All others hide it and
        // stop any running animation.
        if(editMode && msg.getStatus() == 1){
            ivDelete.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(getContext(),R.anim.bell_shake);    //载入动画
            ivDelete.startAnimation(animation);
        } else {
            ivDelete.setVisibility(View.GONE);
            ivDelete.clearAnimation();
        }
        ivDelete.setOnClickListener(v -> {
            deleteGreetMsg(msg, v);
        });
    }

    /**
     * Sends a new request object carrying only the delete flag, type 3 and the item's id, not the
     * item itself. The subscriber keeps the original item so it can remove that exact row.
     */
    private void deleteGreetMsg(CustomizeGreetMsg item, View ivDelete) {
        CustomizeGreetMsg msg = new CustomizeGreetMsg();
        msg.setIsDel(1);
        msg.setType(3);
        msg.setId(item.getId());
        BizLayer.getInstance().getMineModule().editCustomizeGreetMsg(msg, new GreetMsgDeleteSubscriber(this, item));
    }
}
