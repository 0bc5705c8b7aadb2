/*
 * Shows emoji GIF thumbnails in five equal columns and, in edit mode, a checkbox on each cell.
 * setEditMode stores the flag and rebinds every row. convert then restores each checkbox from
 * item.isChecked() and wires the iv_click overlay to toggleCheck. toggleCheck flips the box and
 * reports the new state, the item and its position to the registered CheckListener.
 */
package com.eltalin.message.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.message.EmojiResponse;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.message.R;

import util.ScreenUtils;

public class EmojiActionAdapter extends BaseQuickAdapter<EmojiResponse, BaseViewHolder> {

    private boolean editMode = false;

    /**
     * Optional. While it is null, taps still flip the checkbox but nothing is notified.
     */
    private EmojiActionAdapter.CheckListener listener;

    public EmojiActionAdapter() {
        super(R.layout.item_emoji_action);
    }


    /**
     * The checkbox state is read back after flipping, so the listener receives the new value. The
     * position is found by looking the item up in the data list, not taken from the holder.
     */
    private void toggleCheck(CheckBox checkBox, EmojiResponse item, View v) {
        checkBox.setChecked(!checkBox.isChecked());
        if (listener != null) {
            listener.onCheckChanged(checkBox.isChecked(), item, getItemPosition(item));
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, EmojiResponse item) {

        RelativeLayout selectLayout = helper.getView(R.id.select_layout);
        // The cast requires the row to sit in a RecyclerView laid out by GridLayoutManager. The
        // cell gets a fifth of the screen width; a 1080 px screen gives 216 px.
        ViewGroup.MarginLayoutParams params = (GridLayoutManager.LayoutParams) selectLayout.getLayoutParams();
        params.width = ScreenUtils.getScreenWidth() / 5;

        ImageView iconView = (ImageView) helper.getView(R.id.iv_emoji);
        RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) iconView.getLayoutParams();

        ImageLoader.loadGif(getContext(), item.getThumb().getGif(), iconView);

        // Height equals width, so each cell is square, e.g. 216 x 216.
        params.height = ScreenUtils.getScreenWidth() / 5;
        // The icon is 10 dp smaller than the cell on both sides and is offset 3 dp from the
        // top-left corner.
        iconParams.width = ScreenUtils.getScreenWidth() / 5 - ScreenUtils.dp2px(10);
        iconParams.height = ScreenUtils.getScreenWidth() / 5 - ScreenUtils.dp2px(10);
        iconParams.setMargins(ScreenUtils.dp2px(3), ScreenUtils.dp2px(3), 0, 0);

        iconView.setLayoutParams(iconParams);
        selectLayout.setLayoutParams(params);

        ImageView click = helper.getView(R.id.iv_click);
        CheckBox checkBox = helper.getView(R.id.cb_emoji);
        helper.setGone(R.id.cb_emoji, !editMode);

        if (editMode) {
            // Checked state comes from the model on every bind, so a recycled cell does not keep
            // another emoji's tick.
            checkBox.setChecked(item.isChecked());
            click.setClickable(true);
            click.setOnClickListener(v -> toggleCheck(checkBox, item, v));
        } else {
            // Outside edit mode the cell is only made non-clickable; any listener set earlier
            // stays attached.
            click.setClickable(false);
        }
    }


    public void setEditMode(boolean value) {
        editMode = value;
        notifyDataSetChanged();
    }

    public void setListener(CheckListener listener) {
        this.listener = listener;
    }

    public interface CheckListener {
        void onCheckChanged(boolean check, EmojiResponse emojiResponse, int position);
    }
}
