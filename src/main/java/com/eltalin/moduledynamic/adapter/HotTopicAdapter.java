/*
 * Binds hot topic cards that show a name and an icon. Each card's border and fill colors come from
 * its adapter position, so neighboring cards differ and the pattern repeats every nine positions.
 */
package com.eltalin.moduledynamic.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.dynamic.DynamicTopicEntity;
import com.eltalin.base.widget.tui.TUILinearLayout;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.moduledynamic.R;

public class HotTopicAdapter extends BaseQuickAdapter<DynamicTopicEntity, BaseViewHolder> {

    public HotTopicAdapter() {
        super(R.layout.item_new_hot_topic);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder holder, DynamicTopicEntity item) {
        holder.setText(R.id.tv_topic_name, item.getTopicName());
        ImageLoader.loadIcon(getContext(), item.getTopicIcon(), (ImageView) holder.getView(R.id.riv_topic_img));
        TUILinearLayout parentLayout = holder.getView(R.id.ll_root);
        // Position modulo 9 picks a stroke and fill pair, and several remainders share one pair:
        // position 10 gives 1, the same colors as position 6. If the holder has no position,
        // getAdapterPosition returns -1, and -1 % 9 is -1 in Java, so no case matches and the
        // layout keeps the colors it had before.
        switch (holder.getAdapterPosition() % 9) {
            case 0:
            case 7:
                // apply() must follow the setters for the new stroke and fill colors to take
                // effect on the layout.
                parentLayout.getUiHelper()
                        .setStrokeColor(Color.parseColor("#FFC4DDF7"))
                        .setSolidColor(Color.parseColor("#FFE0EFFA"))
                        .apply();
                break;
            case 1:
            case 6:
                parentLayout.getUiHelper()
                        .setStrokeColor(Color.parseColor("#FFD7F3B5"))
                        .setSolidColor(Color.parseColor("#FFE9F9D5"))
                        .apply();
                break;
            case 2:
                parentLayout.getUiHelper()
                        .setStrokeColor(Color.parseColor("#FFD1CCFD"))
                        .setSolidColor(Color.parseColor("#FFF0EEFF"))
                        .apply();
                break;
            case 3:
            case 8:
                parentLayout.getUiHelper()
                        .setStrokeColor(Color.parseColor("#FFD6D7DE"))
                        .setSolidColor(Color.parseColor("#FFF0F0F0"))
                        .apply();
                break;
            case 4:
                parentLayout.getUiHelper()
                        .setStrokeColor(Color.parseColor("#FFFFD8D8"))
                        .setSolidColor(Color.parseColor("#FFFFEAEB"))
                        .apply();
                break;
            case 5:
                parentLayout.getUiHelper()
                        .setStrokeColor(Color.parseColor("#FFFFEDC2"))
                        .setSolidColor(Color.parseColor("#FFFFF3DA"))
                        .apply();
                break;
        }
    }
}
