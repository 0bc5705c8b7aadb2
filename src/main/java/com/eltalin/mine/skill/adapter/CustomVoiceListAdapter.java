/*
 * Lists customized voice greetings. Each row shows its title and duration, and the item's status
 * toggles the status label and edit icon. A playing flag picks an animated or a static voice icon,
 * and the flag is read only when the row is bound.
 */
package com.eltalin.mine.skill.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.mine.skill.CustomizeGreetMsg;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.mine.R;

/**
 * 自定义语音列表
 */
public class CustomVoiceListAdapter extends BaseQuickAdapter<CustomizeGreetMsg, BaseViewHolder> {

    public CustomVoiceListAdapter() {
        super(R.layout.item_custom_voice);
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomizeGreetMsg item) {
        // Status 0 shows the label and hides edit, and status 1 the reverse. Other values leave
        // the recycled row's visibility untouched.
        if (item.getStatus() == 0) {
            helper.setGone(R.id.tv_status, false);
            helper.setGone(R.id.iv_edit, true);
        } else if (item.getStatus() == 1) {
            helper.setGone(R.id.tv_status, true);
            helper.setGone(R.id.iv_edit, false);
        }
        helper.setText(R.id.tv_title, item.getTitle());
        // The duration is followed by two apostrophes, for example 12 becomes "12''".
        helper.setText(R.id.tv_time, item.getVoiceTime() + "''");

        ImageView imageView = helper.getView(R.id.voice_anim_iv);

        // To start or stop the animation, set the item's playing flag and rebind that row.
        if (item.isPlaying()) {
            ImageLoader.loadResource(getContext(), R.mipmap.gif_voice_rong_left, imageView);
        } else {
            ImageLoader.loadResource(getContext(), R.mipmap.icon_voice_rong_default_left, imageView);
        }



    }

}
