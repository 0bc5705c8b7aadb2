/*
 * Voice variant of the quick message list, where rows can be sent or played. Each item's playing
 * flag drives how its row is drawn after notifyDataSetChanged. Playback goes through the shared
 * VoiceClipPlayer. A VoiceEvent of type 1 from the Rx bus clears the flag of the item whose
 * url matches the event's play id. loadData in the base class hands this fragment the top tips.
 */
package com.eltalin.base.fragment;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.eltalin.base.R;
import com.eltalin.base.adapter.BaseCustomQuickMessageAdapter;
import com.eltalin.base.adapter.CustomQuickMessageVoiceAdapter;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.mine.skill.CustomizeGreetMsg;
import com.eltalin.base.network.entity.mine.skill.CustomizeGreetMsgList;
import com.eltalin.base.rxbus.voice.VoiceEvent;

import util.ClickGuard;

import player.VoiceClipPlayer;

public class CustomQuickMessageVoiceFragment extends CustomQuickMessageFragment {

    @Override
    protected BaseCustomQuickMessageAdapter<CustomizeGreetMsg> createAdapter() {
        BaseCustomQuickMessageAdapter<CustomizeGreetMsg> adapter = new CustomQuickMessageVoiceAdapter(R.layout.item_new_custom_quick_message_voice);
        adapter.addChildClickViewIds(R.id.tv_send, R.id.ll_play);
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            if (view.getId() == R.id.tv_send) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                CustomizeGreetMsg currentMessages = (CustomizeGreetMsg) adapter1.getData().get(position);
                // Same send path as the other variants; success reaches completeListener through
                // VoiceSendSubscriber.
                BizLayer.getInstance().getMessageModule().sendCustomQuickMessage(currentMessages.getId(), userId, new VoiceSendSubscriber(CustomQuickMessageVoiceFragment.this));
            } else if (view.getId() == R.id.ll_play) {
                CustomizeGreetMsg currentMessages = (CustomizeGreetMsg) adapter1.getItem(position);
                // The check is on the shared player, not on this row. If any voice is playing, the
                // tap stops it and clears this row's flag; otherwise this row's url is played and
                // its flag is set.
                if (VoiceClipPlayer.getInstance().isPlaying()) {
                    VoiceClipPlayer.getInstance().stop();
                    currentMessages.setPlaying(false);
                    adapter.notifyDataSetChanged();
                } else {
                    VoiceClipPlayer.getInstance().play(mActivity, currentMessages.getUrl(), currentMessages.getUrl());
                    currentMessages.setPlaying(true);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        return adapter;
    }


    @Override
    protected int getMsgType() {
        return 1;
    }

    @Override
    protected void setupLayoutManager() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void initView() {
        super.initView();
        // Stop events from the bus reset the row flags that the play tap set.
        observerRxBus(VoiceEvent.class, voiceEvent -> onVoiceEvent(voiceEvent));
    }

    private void onVoiceEvent(VoiceEvent voiceEvent) {
        // type 1: playback of the voice with this play id has stopped
        if (voiceEvent.getType() == 1) {
            for (CustomizeGreetMsg item : adapter.getData()) {
                // Matching is by url because play receives the url for both of its arguments. Only
                // the first matching item is cleared.
                if (TextUtils.equals(item.getUrl(), voiceEvent.getPlayId())) {
                    item.setPlaying(false);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    public String getCountText() {
        // Item count as text; for example, three items give "3".
        return adapter.getData().size() + "";
    }

    public CustomizeGreetMsgList.TopTips getTopTips() {
        return topTips;
    }

    public void setTopTips(CustomizeGreetMsgList.TopTips topTips) {
        this.topTips = topTips;
    }
}
