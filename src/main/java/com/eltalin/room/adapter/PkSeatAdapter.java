/*
 * Binds one PK team's contribution seats. The side value, fixed at construction, picks the left
 * artwork when it is 1 and the right artwork for any other value. The first row is labelled MVP
 * and the others show their 1-based rank. The avatar is hidden when the seat has no avatar URL.
 */
package com.eltalin.room.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.chatroom.PkBossSeatResponse;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;

public class PkSeatAdapter extends BaseQuickAdapter<PkBossSeatResponse.Seat, BaseViewHolder> {

    private int side;

    public PkSeatAdapter(int side) {
        super(R.layout.item_pk_seat);
        this.side = side;
    }

    @Override
    protected void convert(BaseViewHolder helper, PkBossSeatResponse.Seat item) {
        if (side == 1) {
            helper.getView(R.id.tv_pk_contribute).setBackgroundResource(R.drawable.pk_seat_left_text_bg);
            ((ImageView) helper.getView(R.id.iv_pk_seat_bg)).setImageResource(R.mipmap.icon_pk_seat_left);
        } else {
            helper.getView(R.id.tv_pk_contribute).setBackgroundResource(R.drawable.pk_seat_right_text_bg);
            ((ImageView) helper.getView(R.id.iv_pk_seat_bg)).setImageResource(R.mipmap.icon_pk_seat_right);
        }
        // Rank comes from layout position, so position 0 shows MVP and position 2 shows 3. The
        // list must therefore already be in rank order.
        if (helper.getLayoutPosition() == 0) {
            ((TextView) helper.getView(R.id.tv_pk_contribute)).setText("MVP");
        } else {
            ((TextView) helper.getView(R.id.tv_pk_contribute)).setText(String.valueOf(helper.getLayoutPosition() + 1));
        }
        RoundImageView headView = (RoundImageView) helper.getView(R.id.iv_pk_seat_avatar);
        // The VISIBLE in the else branch undoes a GONE left on a recycled holder by an empty seat.
        if (TextUtils.isEmpty(item.getAvatar())) {
            headView.setVisibility(View.GONE);
        } else {
            headView.setVisibility(View.VISIBLE);
            ImageLoader.loadAvatar(getContext(), item.getAvatar(), headView);
        }
    }
}
