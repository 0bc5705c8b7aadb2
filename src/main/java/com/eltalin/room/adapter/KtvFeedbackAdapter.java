/*
 * Binds a checklist of feedback choices. Each row shows one option's text. Toggling its checkbox
 * reports the checked state and the option's feedback id to a FeedbackListener.
 */
package com.eltalin.room.adapter;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.chatroom.FeedbackInfo;
import com.eltalin.room.R;

public class KtvFeedbackAdapter extends BaseQuickAdapter<FeedbackInfo, BaseViewHolder> {

    /**
     * Optional. While it is null, toggles are ignored.
     */
    private FeedbackListener listener;

    public KtvFeedbackAdapter() {
        super(R.layout.item_ktv_song_feedback);
    }

    @Override
    protected void convert(BaseViewHolder helper, final FeedbackInfo item) {
        helper.setText(R.id.tv_content, item.getFeedbackContent());
        CheckBox checkBox = helper.getView(R.id.check);
        // The listener is replaced on every bind, so a toggle reports the id of the item the row
        // currently shows. The checkbox's checked state is not set here.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (listener != null) {
                    listener.onFeedbackChecked(checked, item.getFeedbackId());
                }
            }
        });
    }

    /**
     * Applies to later toggles on all rows, because each callback reads the field when it fires.
     */
    public void setListener(FeedbackListener listener) {
        this.listener = listener;
    }

    public interface FeedbackListener {
        void onFeedbackChecked(boolean checked, int feedbackId);
    }
}
