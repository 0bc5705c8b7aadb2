/*
 * Binds the people who can receive a gift, one avatar per row. Each row shows a selected mark, a
 * seat label taken from the person's seat index, and an optional headdress effect chosen by its
 * URL suffix. Taps are passed to a SeatClickListener by row position. initData replaces the whole
 * list and redraws every row.
 */
package com.eltalin.room.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.opensource.svgaplayer.SVGAImageView;
import com.eltalin.base.network.entity.chatroom.SendGiftPerson;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;

import svga.SvgaLoader;

import java.util.ArrayList;
import java.util.List;

import util.ScreenUtils;

public class InSeatPersonAdapter extends RecyclerView.Adapter<InSeatPersonAdapter.ItemViewHolder> {
    /**
     * Used only to inflate row layouts.
     */
    private Context context;
    /**
     * Starts empty, so getItemCount is 0 until initData is called.
     */
    private List<SendGiftPerson> seats;
    private SeatClickListener listener;

    public InSeatPersonAdapter(Context ctx) {
        this.context = ctx;
        seats = new ArrayList<>();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(context).inflate(R.layout.item_in_seat_person, parent, false);
        return new ItemViewHolder(item);
    }

    /**
     * Every visible property is set on every bind. This includes hiding the headdress first, so a
     * reused row never keeps another person's look.
     */
    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        SendGiftPerson person = seats.get(position);
        ImageLoader.loadImage(holder.avatar.getContext(), person.getAvatar(), holder.avatar);
        // Only the value 1 counts as selected; any other value hides the check icon and uses the
        // unselected label background.
        holder.selectedIcon.setVisibility(person.getIsSelected() == 1 ? View.VISIBLE : View.GONE);
        holder.labelView.setBackgroundResource(person.getIsSelected() == 1 ? R.drawable.chat_room_gift_user_item_seat_selected_bg : R.drawable.chat_room_gift_user_item_seat_unselected_bg);

        // seatIndex == 0 主持位; seatIndex == 999 王座位;
        if (person.getSeatIndex() == 0) {
            // The seat index picks the label. The two special indexes get fixed words, -1 hides
            // the label, and any other index is numbered.
            holder.labelView.setText("主持");
            holder.labelView.setVisibility(View.VISIBLE);
        } else if (person.getSeatIndex() == 999) {
            holder.labelView.setText("王座");
            holder.labelView.setVisibility(View.VISIBLE);
        } else if (person.getSeatIndex() == -1) {
            holder.labelView.setText("");
            // The text is cleared as well as hidden, so a recycled label has no old text.
            holder.labelView.setVisibility(View.GONE);
        } else {
            // For example, seatIndex 5 shows "5麦".
            holder.labelView.setText(person.getSeatIndex() + "麦");
            holder.labelView.setVisibility(View.VISIBLE);
        }

        // The position is fixed when the row is bound, and that value is what reaches onSeatClick.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onSeatClick(position);
                }
            }
        });

        // The headdress is hidden by default and shown only when the person has a non-empty effect
        // URL.
        holder.headdressLayout.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(person.getSeatEffectUrl())) {
            holder.headdressLayout.setVisibility(View.VISIBLE);
            // Negative 23dp top and left margins shift the headdress frame up and left of the
            // avatar.
            int defMargin = ScreenUtils.dipToPx(23.0f);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.headdressLayout.getLayoutParams();
            params.setMargins(-defMargin, -defMargin, 0, 0);
            // The suffix decides the loader: "svga" goes to the SVGA view, "gif" to the GIF
            // loader, and anything else is loaded as a still image into bgImage.
            if (person.getSeatEffectUrl().endsWith("svga")) {
                holder.bgImage.setImageDrawable(null);
                SvgaLoader.load(holder.bgSvga, person.getSeatEffectUrl());
            } else if (person.getSeatEffectUrl().endsWith("gif")) {
                holder.bgSvga.stopAnimation(true);
                ImageLoader.loadGif(holder.headdressLayout.getContext(), person.getSeatEffectUrl(), holder.bgImage);
            } else {
                holder.bgSvga.stopAnimation(true);
                ImageLoader.loadImage(holder.headdressLayout.getContext(), person.getSeatEffectUrl(), holder.bgImage);
            }
        }

    }

    @Override
    public int getItemCount() {
        return seats.size();
    }

    /**
     * Stores the given list itself and triggers a full redraw.
     */
    public void initData(List<SendGiftPerson> seats) {
        this.seats = seats;
        notifyDataSetChanged();
    }

    public void setListener(SeatClickListener listener) {
        this.listener = listener;
    }

    public interface SeatClickListener {
        void onSeatClick(int pos);
    }

    /**
     * Holds the row's views, found once when the holder is created.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView selectedIcon;
        private TextView labelView;
        private RelativeLayout layout;
        private RoundImageView avatar;
        private View headdressLayout;
        private SVGAImageView bgSvga;
        private ImageView bgImage;

        public ItemViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.rl_chat_room_gift_user);
            avatar = itemView.findViewById(R.id.avater_riv);
            selectedIcon = itemView.findViewById(R.id.iv_selected);
            labelView = itemView.findViewById(R.id.tv_user_label);
            headdressLayout = itemView.findViewById(R.id.fl_headdress);
            bgSvga = itemView.findViewById(R.id.svg_bg);
            bgImage = itemView.findViewById(R.id.iv_bg);
        }
    }

}
