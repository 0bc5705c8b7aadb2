/*
 * Shows sound effects as buttons and forwards each tap to the listener given at construction. The
 * list starts empty and is replaced wholesale by initData, which triggers a full redraw. The
 * adapter keeps the caller's own list, so later edits to it appear only after another notify call.
 * Each button's colors follow the item's selected flag, and setUseRedStyle picks the selected
 * background, taking effect at the next bind.
 */
package com.eltalin.room.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.base.network.entity.chatroom.LocalVoice;
import com.eltalin.room.R;

import java.util.ArrayList;
import java.util.List;

/*
@Explanation:    音效数据适配器
 */
public class SoundConsoleAdapter extends RecyclerView.Adapter<SoundConsoleAdapter.VoiceViewHolder> {
    /**
     * Starts as an empty list so getItemCount returns 0 before initData is called.
     */
    private List<LocalVoice> voices;
    private Context context;
    /**
     * Called on every tap without a null check, so a listener must be passed to the constructor.
     */
    private OnVoiceClickListener voiceClickListener;
    private boolean useRedStyle = false;


    public SoundConsoleAdapter(Context mContext, OnVoiceClickListener voiceClickListener) {
        context = mContext;
        voices = new ArrayList<>();
        this.voiceClickListener = voiceClickListener;
    }

    public void setUseRedStyle(boolean useRedStyle) {
        this.useRedStyle = useRedStyle;
    }

    @NonNull
    @Override
    public VoiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VoiceViewHolder(LayoutInflater.from(context).inflate(R.layout.item_sound_console, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VoiceViewHolder holder, int position) {
        LocalVoice voice = voices.get(position);
        holder.titleView.setText(voice.getTitle());
        // Selected items get white text and a highlighted background; unselected items use gray
        // text and the same tip background in both styles.
        holder.titleView.setTextColor(ContextCompat.getColor(context, voice.isSelect() ? R.color.white : R.color.color_AFB2BF));
        if (useRedStyle) {
            holder.titleView.setBackgroundResource(voice.isSelect() ? R.drawable.bg_text_red : R.drawable.round_tip_bg_30);
        } else {
            holder.titleView.setBackgroundResource(voice.isSelect() ? R.drawable.round_app_style_30 : R.drawable.round_tip_bg_30);
        }
        // The position captured here is the one at bind time, and the listener receives it with
        // the voice.
        holder.titleView.setOnClickListener(v -> handleVoiceClick(position, voice, v));
    }

    @Override
    public int getItemCount() {
        return voices.size();
    }

    private void handleVoiceClick(int position, LocalVoice voice, View view) {
        voiceClickListener.onVoiceClick(position, voice);
    }

    /**
     * Keeps the given list reference instead of copying it, then redraws every row.
     */
    public void initData(List<LocalVoice> list) {
        voices = list;
        notifyDataSetChanged();
    }

    public interface OnVoiceClickListener {
        void onVoiceClick(int position, LocalVoice voice);
    }

    class VoiceViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        public VoiceViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.item_btn);
        }
    }
}
