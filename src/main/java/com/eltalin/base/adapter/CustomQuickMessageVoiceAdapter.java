/*
 * Binds one voice greeting message: a play button and animation image reflect whether the item is
 * playing, the duration is shown, and the shared send-state and delete-icon rules follow.
 */
package com.eltalin.base.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.R;
import com.eltalin.base.network.entity.mine.skill.CustomizeGreetMsg;
import com.eltalin.imageloader.ImageLoader;

public class CustomQuickMessageVoiceAdapter extends BaseCustomQuickMessageAdapter<CustomizeGreetMsg> {

    public CustomQuickMessageVoiceAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CustomizeGreetMsg item) {
        ImageView imageView = helper.getView(R.id.iv_play);
        // Both branches set the selected state and the image, because recycled holders would
        // otherwise keep another row's playing look.
        if(item.isPlaying()){
            imageView.setSelected(true);
            ImageLoader.loadDrawable(getContext(), R.mipmap.icon_quick_msg_voice_anim,helper.getView(R.id.iv_voice_anim));
        } else {
            imageView.setSelected(false);
            ImageLoader.loadDrawable(getContext(), R.mipmap.icon_voice_rong_default_left,helper.getView(R.id.iv_voice_anim));
        }
        // The duration gets a double-prime suffix, so a voiceTime of 5 shows as "5’’".
        helper.setText(R.id.tv_duration,item.getVoiceTime() + "’’");
        bindSendState(helper,item,helper.getView(R.id.tv_send));
        View view = helper.getView(R.id.iv_del);
        bindDeleteIcon(view,item);
    }
}
