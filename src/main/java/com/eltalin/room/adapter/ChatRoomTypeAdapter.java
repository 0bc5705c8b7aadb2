/*
 * Shows chat-room type names as selectable labels, keeping the selection as the type string rather
 * than a position. Binding happens in onBindViewHolder, not convert: each row is styled selected
 * when it equals selectedType and unselected otherwise, and binding a selected row updates
 * selectedPosition. A click styles the label, stores its type and redraws the whole list.
 */
package com.eltalin.room.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.room.R;

public class ChatRoomTypeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    String selectedType;
    private int selectedPosition = -1;

    public ChatRoomTypeAdapter(String selectedType) {
        super(R.layout.item_select_chatroom_type);
        this.selectedType = selectedType;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, String item) {
    }

    /**
     * Stays -1 until a row matching selectedType has been bound or clicked.
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedType(String type) {
        this.selectedType = type;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        int id = R.id.tv_name;
        holder.setText(id, getItem(position));
        // An empty or null type shows every label unselected.
        if (TextUtils.isEmpty(selectedType)) {
            ((TextView) holder.findView(id)).setTextColor(Color.parseColor("#6D7278"));
            ((TextView) holder.findView(id)).setBackgroundResource(R.drawable.audio_label_bg_unselected);
        } else {
            if (selectedType.equals(getItem(position))) {
                selectedPosition = position;
                ((TextView) holder.findView(id)).setTextColor(ContextCompat.getColor(getContext(), R.color.color_FFFFFF));
                ((TextView) holder.findView(id)).setBackgroundResource(R.drawable.audio_label_bg_selected);
            } else {
                ((TextView) holder.findView(id)).setTextColor(Color.parseColor("#6D7278"));
                ((TextView) holder.findView(id)).setBackgroundResource(R.drawable.audio_label_bg_unselected);
            }
        }
        // The listener captures the bind-time position; each rebind replaces it.
        holder.findView(id).setOnClickListener(v -> onItemSelected(holder, position, v));
    }

    /**
     * Styles the tapped label at once, then notifyDataSetChanged rebinds all rows so the previous
     * selection reverts to unselected.
     */
    private void onItemSelected(BaseViewHolder holder, int position, View v) {
        int id = R.id.tv_name;
        holder.setTextColor(id, ContextCompat.getColor(getContext(), R.color.color_FFFFFF));
        holder.getView(id).setBackgroundResource(R.drawable.audio_label_bg_selected);
        selectedPosition = position;
        setSelectedType(getItem(position));
        notifyDataSetChanged();
    }
}
