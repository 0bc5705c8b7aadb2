/*
 * Plain RecyclerView adapter for the red-pack recipient picker. Each person gets an avatar, a
 * check mark and a seat label whose look follows the person's isSelected value. initData swaps the
 * whole list and redraws every row. Taps go to the listener given at construction, along with the
 * bound position and person. Selection is never changed here, so any toggle must happen elsewhere
 * and be followed by a refresh.
 */
package com.eltalin.room.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.base.network.entity.chatroom.SendGiftPerson;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;

import java.util.ArrayList;
import java.util.List;

public class RedPackAdapter extends RecyclerView.Adapter<RedPackAdapter.RedPackViewHolder> {
    private Context context;

    private OnPersonClickListener listener;

    private boolean isDirty;

    /**
     * Starts empty so getItemCount returns 0 before initData. initData stores the caller's list by
     * reference, so later edits to that list show after the next notify.
     */
    private List<SendGiftPerson> persons;

    public RedPackAdapter(Context context, OnPersonClickListener listener) {
        this.context = context;
        this.persons = new ArrayList<>();
        this.listener = listener;
    }

    /**
     * With a null listener, taps do nothing.
     */
    private void dispatchClick(int position, SendGiftPerson person, View view) {
        if (listener != null) {
            listener.onPersonClick(position, person);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RedPackViewHolder redPackViewHolder, final int position) {
        final SendGiftPerson person = persons.get(position);
        ImageLoader.loadImage(redPackViewHolder.avatarView.getContext(), person.getAvatar(), redPackViewHolder.avatarView);

        // Only the value 1 counts as selected; any other value gets the unselected ring and the
        // tip background.
        if (person.getIsSelected() == 1) {
            redPackViewHolder.choiceView.setImageResource(R.mipmap.img_redpack_choice);
            redPackViewHolder.typeView.setBackground(ContextCompat.getDrawable(context, R.drawable.round_black_bg));
        } else {
            redPackViewHolder.choiceView.setImageResource(R.drawable.round_redpack_user_bg);
            redPackViewHolder.typeView.setBackground(ContextCompat.getDrawable(context, R.drawable.round_tip_bg));
        }

        // Seat index 0 and 999 each get their own fixed label. Any other index is shown as the mic
        // prefix followed by the number, so seatIndex 3 shows the prefix plus 3.
        if (person.getSeatIndex() == 0) {
            redPackViewHolder.typeView.setText("主持");
        } else if (person.getSeatIndex() == 999) {
            redPackViewHolder.typeView.setText("王");
        } else {
            redPackViewHolder.typeView.setText("麦" + person.getSeatIndex());
        }

        // The lambda captures the position at bind time, which goes stale if items move without a
        // rebind; notifyDataSetChanged in initData rebinds every row.
        redPackViewHolder.itemLayout.setOnClickListener(view -> dispatchClick(position, person, view));
    }

    @NonNull
    @Override
    public RedPackViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new RedPackViewHolder(LayoutInflater.from(context).inflate(R.layout.item_red_pack_list, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return persons.size();
    }

    /**
     * The list must not be null, because getItemCount and onBindViewHolder use it directly.
     */
    public void initData(List<SendGiftPerson> persons) {
        this.persons = persons;
        this.isDirty = this.isDirty;
        notifyDataSetChanged();
    }

    class RedPackViewHolder extends RecyclerView.ViewHolder {
        private RoundImageView avatarView;
        private RoundImageView choiceView;
        private TextView typeView;
        private FrameLayout itemLayout;

        public RedPackViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avater_riv);
            choiceView = itemView.findViewById(R.id.choice_riv);
            typeView = itemView.findViewById(R.id.user_type_tv);
            itemLayout = itemView.findViewById(R.id.item_layout);
        }
    }

    public interface OnPersonClickListener {
        void onPersonClick(int position, SendGiftPerson person);
    }
}
