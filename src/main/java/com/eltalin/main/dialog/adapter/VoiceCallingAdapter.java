/*
 * Binds voice entries into rows with an avatar, nickname, gender/age view and a VoiceView, copying
 * each item's play flag, duration and URL into a fresh VoiceEntity for the view. Playback
 * callbacks write the play flag back into the item, so a later rebind shows the current state.
 * Each VoiceView gets a play id built from this adapter's prefix and the row position, and
 * releaseVoiceViews calls release on the views held in the map.
 */
package com.eltalin.main.dialog.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.VoiceEntity;
import com.eltalin.base.network.entity.call.VoiceCallingEntity;
import com.eltalin.base.widget.app.GenderAgeView;
import com.eltalin.base.widget.app.VoiceView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.main.R;

import java.util.HashMap;
import java.util.Map;

public class VoiceCallingAdapter extends BaseQuickAdapter<VoiceCallingEntity, BaseViewHolder> {

    /**
     * Holds the VoiceView recorded in convert, keyed by a string, for releaseVoiceViews.
     */
    private final HashMap<String, VoiceView> voiceViews = new HashMap<>();

    // 以类名和 hashCode 组成播放 id 与缓存 key 的前缀
    private final String cacheKeyPrefix = getClass().getName() + "_" + hashCode();

    public VoiceCallingAdapter() {
        super(R.layout.item_voice_calling);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, VoiceCallingEntity item) {
        ImageLoader.loadAvatar(getContext(), item.getAvatar(), holder.getView(R.id.avatar_riv));
        holder.setText(R.id.nickname_tv, item.getNickName());
        GenderAgeView genderAgeView = holder.getView(R.id.gender_age_view);
        genderAgeView.setGenderAge(item.getGender(), item.getAge());
        VoiceView voiceView = holder.getView(R.id.voice_view);
        // Set before bind so the view reflects the item's stored play state at once.
        voiceView.setPlay(item.isPlay());
        VoiceEntity voiceEntity = new VoiceEntity();
        voiceEntity.setPlay(item.isPlay());
        voiceEntity.setVoiceSeconds(item.getVoiceSeconds());
        voiceEntity.setVoiceURL(item.getVoiceURL());
        // Play id example: with a prefix ending in "_12345", the row at position 3 gets an id
        // ending in "_12345_3".
        voiceView.bind(cacheKeyPrefix + "_"  + holder.getLayoutPosition(), voiceEntity, new VoiceView.PlayProgressListener() {
            @Override
            public void countDown(String voiceURL, int currentSecond, int totalSecond) {
            }

            @Override
            public void startPlay(String voiceURL, int voiceSecond) {
                // Reacts only when the callback's first argument equals this view's play id, so
                // events for any other id leave this row and its item alone.
                if (TextUtils.equals(voiceView.getPlayId(), voiceURL)) {
                    item.setPlay(true);
                    voiceView.setPlay(true);
                }
            }

            @Override
            public void stopPlay(String voiceURL, int currentSecond) {
                if (TextUtils.equals(voiceView.getPlayId(), voiceURL)) {
                    item.setPlay(false);
                    voiceView.setPlay(false);
                }
            }
        });
        voiceViews.put(cacheKeyPrefix + "_" + System.identityHashCode(voiceView), voiceView);
    }

    /**
     * Called from the dialog's onDestroyView; skips null entries and null views.
     */
    public void releaseVoiceViews() {
        if (voiceViews != null) {
            for (Map.Entry<String, VoiceView> entry : voiceViews.entrySet()) {
                if (entry != null && entry.getValue() != null) {
                    entry.getValue().release();
                }
            }
        }
    }

}
