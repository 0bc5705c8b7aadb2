/*
 * Binds online-member rows: head image, nickname, and a GenderAgeView given the member's gender
 * and age in one call.
 */
package com.eltalin.room.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.rxbus.chatroom.ChatRoomMemberOnlineInfo;
import com.eltalin.base.widget.app.GenderAgeView;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;

import com.chad.library.adapter.base.module.LoadMoreModule;

import java.util.HashSet;
import java.util.Set;

public class RelieveMagicAdapter extends BaseQuickAdapter<ChatRoomMemberOnlineInfo, BaseViewHolder> implements LoadMoreModule {
    private Context context;
    /**
     * Members whose effect was removed; their rows keep the done button whichever holder shows them.
     */
    private final Set<String> relievedUids = new HashSet<>();

    public RelieveMagicAdapter(Context context) {
        super(R.layout.item_relieve_magic);
        // loadHeadImage uses this stored context rather than getContext(), so the adapter keeps
        // the context for as long as it lives.
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatRoomMemberOnlineInfo item) {
        RoundImageView ivRiv = helper.getView(R.id.iv_head);
        TextView tvName = helper.getView(R.id.tv_name);
        GenderAgeView genderAgeView = helper.getView(R.id.gender_view);
        ImageLoader.loadAvatar(context, item.getAvatar(), ivRiv);
        tvName.setText(item.getNickName());
        // Gender and age are passed together, and GenderAgeView decides how to show them.
        genderAgeView.setGenderAge(item.getGender(), item.getAge());
        // A recycled holder may carry another member's done styling, so every row sets both looks;
        // the layout's own background is kept on the button for the rows that are not done.
        Button btnRelieveMagic = helper.getView(R.id.btn_relieve_magic);
        if (btnRelieveMagic.getTag() == null) {
            btnRelieveMagic.setTag(btnRelieveMagic.getBackground());
        }
        boolean relieved = relievedUids.contains(item.getUid());
        btnRelieveMagic.setBackground(relieved ? context.getDrawable(R.drawable.magic_relieved_bg) : (Drawable) btnRelieveMagic.getTag());
        btnRelieveMagic.setText(relieved ? "已解除" : "解除");
        btnRelieveMagic.setTextColor(relieved ? Color.parseColor("#ffafb2bf") : Color.parseColor("#222222"));
        btnRelieveMagic.setClickable(!relieved);
    }

    /**
     * Marks the member at this data position as done and rebinds its row.
     */
    public void setRelieved(int position) {
        relievedUids.add(getData().get(position).getUid());
        notifyItemChanged(position + getHeaderLayoutCount());
    }
}
