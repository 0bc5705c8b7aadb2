/*
 * Lays out a grid of emoji cells sized from the screen width and the column count, so each cell is
 * exactly one column wide. Cells without an icon address show a bundled drawable with its name
 * underneath. Cells with an address load the image remotely and show a name only in the
 * four-column layout. A tap passes the cell's EmojiData to the ItemSelectListener set by the
 * owner.
 */
package com.eltalin.base.richtext.emoji;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.base.R;
import com.eltalin.base.richtext.entity.EmojiData;
import com.eltalin.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import util.ScreenUtils;

public class EmojiItemAdapter extends RecyclerView.Adapter<EmojiItemAdapter.EmojiItemViewHolder> {

    private Activity activity;
    private List<EmojiData> items;
    private ItemSelectListener listener;
    /**
     * The divisor for every cell size; it must be positive, because bind divides the screen width
     * by it.
     */
    public int columns;
    public EmojiItemAdapter(Activity activity,int columns) {
        this.activity = activity;
        this.columns = columns;
        items = new ArrayList<>();
    }

    class EmojiItemViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout layout;
        private ImageView iconView;
        private TextView nameView;

        public EmojiItemViewHolder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.select_layout);
            iconView = itemView.findViewById(R.id.icon_iv);
            nameView = itemView.findViewById(R.id.tv_name);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull EmojiItemViewHolder holder, int position) {
        EmojiData emojiData = items.get(position);
        // Both parameter objects are cast to LinearLayout.LayoutParams, so the layout and the icon
        // must sit inside LinearLayout parents in item_emoji_item.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.layout.getLayoutParams();
        layoutParams.width =(ScreenUtils.getScreenWidth()/columns);
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) holder.iconView.getLayoutParams();

       // Empty icon text selects the bundled-drawable path. Example: a 1080 px screen with 7
       // columns gives 154 px per column. The cell is then 154 px wide and 154 px plus 24 dp tall,
       // and the icon is 154 px minus 24 dp square.
       if (TextUtils.isEmpty(emojiData.getIcon())){
           holder.nameView.setVisibility(View.VISIBLE);
           holder.nameView.setText(emojiData.getName());
           layoutParams.height =(ScreenUtils.getScreenWidth()/columns) + ScreenUtils.dp2px(24);
           holder.iconView.setImageResource(emojiData.getDrawId());
           layoutParams1.width = (ScreenUtils.getScreenWidth()/columns) - ScreenUtils.dp2px(24);
           layoutParams1.height = (ScreenUtils.getScreenWidth()/columns) - ScreenUtils.dp2px(24);
       }else {
           // Remote icons subtract 20 dp instead of 24 dp, so they are drawn slightly larger than
           // bundled ones in the same column width.
           ImageLoader.loadImage(holder.iconView.getContext(), emojiData.getIcon(), holder.iconView);
           layoutParams1.width = (ScreenUtils.getScreenWidth()/columns) - ScreenUtils.dp2px(20);
           layoutParams1.height = (ScreenUtils.getScreenWidth()/columns) - ScreenUtils.dp2px(20);
           // Only a four-column grid shows names under remote icons; any other count hides the
           // name and makes the cell square.
           if (columns == 4){
               holder.nameView.setVisibility(View.VISIBLE);
               holder.nameView.setText(emojiData.getName());
               layoutParams.height =(ScreenUtils.getScreenWidth()/columns) + ScreenUtils.dp2px(24);;
           }else {
               holder.nameView.setVisibility(View.GONE);
               layoutParams.height =(ScreenUtils.getScreenWidth()/columns);
           }

       }
       // Writing back the changed params requests a new layout with the sizes computed above.
       holder.iconView.setLayoutParams(layoutParams1);
       holder.layout.setLayoutParams(layoutParams);
       holder.layout.setOnClickListener(v -> this.onItemClick(emojiData,v));
    }

    @NonNull
    @Override
    public EmojiItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EmojiItemViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_emoji_item, parent, false));
    }

    public void setListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    public interface ItemSelectListener{
        void onItemSelected(EmojiData emojiData);
    }

    @Override

    public int getItemCount() {
        return items.size();
    }

    public void initData(List<EmojiData> res) {
        // Keeps the caller's list itself rather than a copy, so later changes to that list appear
        // on the next rebind.
        this.items = res;
        notifyDataSetChanged();
    }

    /**
     * 点击表情
     */
    private void onItemClick(EmojiData data, View view) {
        if (listener != null) {
            listener.onItemSelected(data);
        }
    }
}
