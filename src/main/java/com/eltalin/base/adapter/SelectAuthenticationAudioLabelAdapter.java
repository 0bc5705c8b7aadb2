/*
 * Shows a list of label strings and highlights the one equal to the current selected label.
 * Tapping a label styles it at once, records it as the selection, reports its position to the
 * listener and rebinds the list, so the highlight moves to the new choice.
 */
package com.eltalin.base.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.R;

public class SelectAuthenticationAudioLabelAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private OnLabelSelectListener listener;

    /**
     * Written on every click but not read anywhere in this adapter.
     */
    private int selectedPosition = -1;

    /**
     * Matching is by string value, so if the list holds the same label twice, both copies are
     * highlighted.
     */
    String selectedLabel;

    public SelectAuthenticationAudioLabelAdapter(String selectedLabel) {
        super(R.layout.item_select_authentication_audio_label);
        this.selectedLabel = selectedLabel;
    }

    /**
     * Left empty because all binding happens in onBindViewHolder, after the base class has bound
     * the row.
     */
    @Override
    protected void convert(BaseViewHolder baseViewHolder, String item) {

    }
    public void setOnLabelSelectListener(OnLabelSelectListener listener) {
        this.listener = listener;
    }

    public void setSelectedLabel(String selectedLabel) {
        this.selectedLabel = selectedLabel;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        // Calling super first keeps the base adapter's own binding. The text and styling below
        // then override it.
        super.onBindViewHolder(holder, position);
        holder.setText(R.id.tv_name, getItem(position));

        // A null or empty selection shows every label unselected.
        if(TextUtils.isEmpty(selectedLabel)){
            ((TextView)holder.findView(R.id.tv_name)).setTextColor(Color.parseColor("#6D7278"));
            ((TextView)holder.findView(R.id.tv_name)).setBackgroundResource(R.drawable.audio_label_bg_unselected);
        } else {
            if(selectedLabel.equals(getItem(position))){
                ((TextView)holder.findView(R.id.tv_name)).setTextColor(ContextCompat.getColor(getContext(),R.color.color_FFFFFF));
                ((TextView)holder.findView(R.id.tv_name)).setBackgroundResource(R.drawable.audio_label_bg_selected);
            } else {
                ((TextView)holder.findView(R.id.tv_name)).setTextColor(Color.parseColor("#6D7278"));
                ((TextView)holder.findView(R.id.tv_name)).setBackgroundResource(R.drawable.audio_label_bg_unselected);
            }
        }

        // A new listener is attached on each bind, so the position captured is always the one this
        // row was last bound at.
        holder.findView(R.id.tv_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Styles the tapped view straight away. The full rebind below then restyles every
                // row from selectedLabel.
                holder.setTextColor(R.id.tv_name, ContextCompat.getColor(getContext(),R.color.color_FFFFFF));
                holder.getView(R.id.tv_name).setBackgroundResource(R.drawable.audio_label_bg_selected);
                selectedPosition = position;
                setSelectedLabel(getItem(position));
                // The listener gets the adapter position, not the label text.
                listener.onLabelSelected(position);
                notifyDataSetChanged();
            }
        });
    }

    public interface OnLabelSelectListener {
        void onLabelSelected(int position);
    }
}
