/*
 * Binds a list of emoji groups to tab-like cells in a RecyclerView, each showing a group icon and
 * a highlight when that group is selected. initData replaces the list and redraws every cell. A
 * tap reports the cell's position to the registered OnEmojiSelectListener, which leaves the caller
 * to change selection flags and reload the data.
 */
package com.eltalin.base.richtext.emoji;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.base.R;
import com.eltalin.base.richtext.entity.EmojiFatherBean;
import com.eltalin.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：表情窗口
 */
public class EmojiDialogAdapter extends RecyclerView.Adapter<EmojiDialogAdapter.EmojiViewHolder> {

    private Activity activity;
    /**
     * Owned by the adapter; initData copies entries into it rather than keeping the caller's list.
     */
    private List<EmojiFatherBean> items;
    private OnEmojiSelectListener listener;

    public EmojiDialogAdapter(Activity activity) {
        this.activity = activity;
        items = new ArrayList<>();
    }

    class EmojiViewHolder extends RecyclerView.ViewHolder {
        private View selectView;
        private ImageView iconView;

        public EmojiViewHolder(@NonNull View itemView) {
            super(itemView);
            selectView = itemView.findViewById(R.id.select_view);
            iconView = itemView.findViewById(R.id.icon_emoji);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull EmojiViewHolder holder, int position) {
        EmojiFatherBean emojiFatherBean = items.get(position);
        // Selection comes only from the bean's flag. Setting the background to 0 otherwise keeps a
        // recycled holder from showing an earlier highlight.
        if (emojiFatherBean.isSelect()){
            holder.selectView.setBackgroundResource(R.drawable.round_white_20);
        }else {
            holder.selectView.setBackgroundResource(0);
        }
        // A positive drawable id means a bundled resource; zero or a negative id falls back to
        // loading the icon address through ImageLoader.
        if (emojiFatherBean.getDrawableId() > 0) {
            holder.iconView.setImageResource(emojiFatherBean.getDrawableId());
        } else {
            ImageLoader.loadImage(holder.iconView.getContext(), emojiFatherBean.getIcon(), holder.iconView);
        }
        holder.selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    // Reports the position captured at bind time, and does nothing when no
                    // listener has been set.
                    listener.onEmojiSelected(position);
                }
            }
        });
    }

    @NonNull
    @Override
    public EmojiViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EmojiViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_emoji_select, parent, false));
    }

    public void setListener(OnEmojiSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void initData(List<EmojiFatherBean> res) {
        // Clearing before adding makes each call a full replacement; notifyDataSetChanged then
        // rebinds every visible cell.
        items.clear();
        items.addAll(res);
        notifyDataSetChanged();
    }

    public interface OnEmojiSelectListener{
        void onEmojiSelected(int position);
    }
}
