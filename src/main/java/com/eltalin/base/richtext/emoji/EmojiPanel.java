/*
 * The emoji panel of a chat input: a grid of EmojiManager's emojis put into the given container; a small emoji is
 * typed as its code, a big one (type 3 group) is sent as a sticker.
 */
package com.eltalin.base.richtext.emoji;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.base.richtext.entity.EmojiData;
import com.eltalin.base.richtext.entity.EmojiFatherBean;

import java.util.ArrayList;
import java.util.List;

import emojicore.EmojiManager;

public class EmojiPanel {
    public interface EmojiSelectListener {
        void selectBigEmoji(EmojiData data);

        void selectEmoji(String code, String emojiText, int emojiWidth, int emojiHeight);
    }

    private EmojiSelectListener listener;
    private RecyclerView grid;

    public void setSelectListener(EmojiSelectListener listener) {
        this.listener = listener;
    }

    public void init(FragmentActivity activity, View container) {
        final List<EmojiData> items = new ArrayList<>();
        final List<Boolean> big = new ArrayList<>();
        for (EmojiFatherBean group : EmojiManager.getInstance().getEmojiGroups()) {
            if (group.getExpressionList() == null) continue;
            for (EmojiData data : group.getExpressionList()) {
                items.add(data);
                big.add(group.getType() == 3);
            }
        }
        grid = new RecyclerView(activity);
        grid.setLayoutManager(new GridLayoutManager(activity, 7));
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                EmojiData data = items.get(position);
                ((TextView) holder.itemView).setText(data.getName());
                holder.itemView.setOnClickListener(v -> {
                    if (listener == null) return;
                    if (big.get(position)) listener.selectBigEmoji(data);
                    else listener.selectEmoji(data.getName(), data.getIcon(), 0, 0);
                });
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
        if (container instanceof ViewGroup) ((ViewGroup) container).addView(grid);
    }

    public void show() {
        if (grid != null) grid.setVisibility(View.VISIBLE);
    }

    public void hide() {
        if (grid != null) grid.setVisibility(View.GONE);
    }
}
