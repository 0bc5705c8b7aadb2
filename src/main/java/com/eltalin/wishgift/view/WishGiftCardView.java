/*
 * One wish card: empty (an "add" prompt the owner taps to pick a gift), or a wished gift with its
 * icon, name and received/wanted count. In room mode 1 (the owner's) a gift added now and not yet
 * pushed can be removed; in the other mode a visitor sends the gift from the card.
 */
package com.eltalin.wishgift.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalin.base.network.entity.chatroom.WishGiftData;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.wishgift.R;

public class WishGiftCardView extends FrameLayout {

    public interface CardActionListener {
        void onSendClick(View v, WishGiftCardView giftCardView);

        void onRemoveClick(View v, WishGiftCardView giftCardView);

        void onCardClick(View v, WishGiftCardView giftCardView);
    }

    private final ImageView iconView;
    private final ImageView removeView;
    private final TextView nameView;
    private final TextView progressView;
    private final TextView addView;
    private final TextView sendView;
    private CardActionListener listener;
    private WishGiftData wishGiftData;
    /** 1 a call's channel (priced in diamonds), otherwise a chat room's. */
    private int channel = 1;

    public WishGiftCardView(Context context) {
        this(context, null);
    }

    public WishGiftCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_wish_gift_card, this, true);
        iconView = findViewById(R.id.iv_gift_icon);
        removeView = findViewById(R.id.iv_remove);
        nameView = findViewById(R.id.tv_name);
        progressView = findViewById(R.id.tv_progress);
        addView = findViewById(R.id.tv_add);
        sendView = findViewById(R.id.tv_send);
        setOnClickListener(v -> {
            if (listener != null && wishGiftData == null) {
                listener.onCardClick(v, this);
            }
        });
        sendView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSendClick(v, this);
            }
        });
        removeView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onRemoveClick(v, this);
            }
        });
        reset();
    }

    public void setListener(CardActionListener listener) {
        this.listener = listener;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getChannel() {
        return channel;
    }

    public WishGiftData getWishGiftData() {
        return wishGiftData;
    }

    /** Shows the gift; roomMode 1 is the owner's view, added says the gift is new (not pushed yet). */
    public void bindWishGift(WishGiftData data, int roomMode, boolean added) {
        wishGiftData = data;
        setVisibility(VISIBLE);
        addView.setVisibility(GONE);
        iconView.setVisibility(VISIBLE);
        ImageLoader.load(getContext(), data.giftIcon, iconView);
        nameView.setText(data.giftName);
        progressView.setText(data.currentNum + "/" + data.targetNum);
        removeView.setVisibility(roomMode == 1 && added ? VISIBLE : GONE);
        sendView.setVisibility(roomMode == 1 ? GONE : VISIBLE);
    }

    /** Back to an empty card. */
    public void reset() {
        wishGiftData = null;
        setVisibility(VISIBLE);
        addView.setVisibility(VISIBLE);
        iconView.setVisibility(GONE);
        removeView.setVisibility(GONE);
        sendView.setVisibility(GONE);
        nameView.setText("");
        progressView.setText("");
    }
}
