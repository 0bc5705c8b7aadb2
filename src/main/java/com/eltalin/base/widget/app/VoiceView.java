/*
 * Shows a voice clip chip that plays its VoiceEntity through the shared VoiceClipPlayer under
 * a playId and reacts to VoiceEvent messages from RxBus. With no PlayProgressListener, the view
 * animates its own icon. Once bind supplies a listener, every start, stop and countdown event is
 * handed to that listener instead, and the view no longer animates. The bus subscription is made
 * in the constructor and ended only by release, which also stops playback.
 */
package com.eltalin.base.widget.app;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.eltalin.base.R;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.entity.VoiceEntity;
import com.eltalin.base.rxbus.voice.VoiceEvent;

import java.lang.ref.WeakReference;

import player.VoiceClipPlayer;

import rx.Subscription;

public class VoiceView extends LinearLayout {
    private View rootView;
    private ImageView voiceIcon;
    private TextView voiceText;
    /**
     * Defaults to the class name plus hashCode from initAttrs, but bind replaces it with the
     * caller's id, which play requests and incoming events are then matched by.
     */
    private String playId;
    private Context context;
    private VoiceEntity voiceEntity;

    private AnimationDrawable animation;

    private Subscription subscription;
    private PlayProgressListener listener;

    public interface PlayProgressListener {
        public void startPlay(String playId, int totalTime);

        public void stopPlay(String playId, int totalTime);

        public void countDown(String playId, int totalTime, int remainTime);

    }

    public VoiceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttrs(context, attrs);
        initViews();
    }

    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_voice_view, this, true);
        LinearLayout itemLayout = (LinearLayout) rootView.findViewById(R.id.item_layout);
        voiceIcon = (ImageView) rootView.findViewById(R.id.voice_iv);
        voiceText = (TextView) rootView.findViewById(R.id.voice_tv);

        itemLayout.setOnClickListener(this::onVoiceClick);
        subscription = RxBus.getDefault()
                .observerRxBus(VoiceEvent.class, (VoiceEvent model) -> onVoiceEvent(model));
        WeakReference<Subscription> ws = new WeakReference<>(subscription);
    }

    private void onVoiceClick(View view) {
        if (voiceEntity == null) {
            return;
        }
        // Unlike VoiceAlignRightView, there is no status check here: any non-null entity is sent
        // to the player.
        VoiceClipPlayer.getInstance().play(getContext(), playId, voiceEntity.getVoiceURL());

    }

    private void onVoiceEvent(VoiceEvent model) {

        // Events go to the listener unfiltered, so it also receives other views' playIds and must
        // compare them itself; type 2 carries the remaining time for a countdown.
        if (listener != null) {
            switch (model.getType()) {
                case 0:
                    listener.startPlay(model.getPlayId(), model.getTotalTime());
                    break;
                case 1:
                    listener.stopPlay(model.getPlayId(), model.getTotalTime());
                    break;
                case 2:
                    listener.countDown(model.getPlayId(), model.getTotalTime(), model.getRemainTime());
                    break;
                default:
                    break;
            }

        } else {
            switch (model.getType()) {
                case 0:
                    // Without a listener, type 0 animates only the matching view and stops every
                    // other one; type 2 is ignored.
                    setPlay(TextUtils.equals(playId, model.getPlayId()));
                    break;
                case 1:
                    setPlay(false);
                    break;
                default:
                    break;
            }
        }

    }

    public void release() {
        stopAudio();
        if (subscription != null) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
            subscription = null;
        }
    }
    public void stopAudio() {
        // The player is stopped without passing this view's playId.
        VoiceClipPlayer.getInstance().stop();


    }

    public void initAttrs(Context context, AttributeSet attrs) {
        playId = this.getClass().getName() + "_" + hashCode();
    }

    public String getPlayId() {
        return playId;
    }

    public void bind(String playId, VoiceEntity voiceEntity, PlayProgressListener l) {
        this.voiceEntity = voiceEntity;
        this.playId = playId;
        this.listener = l;
        // A missing entity or zero seconds hides the view; otherwise the duration is shown as the
        // seconds followed by a double-quote mark, so 12 gives 12".
        if (voiceEntity == null || voiceEntity.getVoiceSeconds() == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            voiceText.setText(voiceEntity.getVoiceSeconds() + "\"");
        }
    }

    public void setPlay(boolean isPlay) {
        if (isPlay) {

            // This class drives the animation through the background rather than the image, so the
            // default frame is also set as the background on stop.
            voiceIcon.setBackgroundResource(R.drawable.anim_record_play);
            animation = (AnimationDrawable) voiceIcon.getBackground();
            animation.start();
        } else {

            voiceIcon.setBackgroundResource(R.mipmap.anim_record_default);
            if (animation != null) {
                animation.stop();
            }
        }
    }

    public void setVoiceInfo(VoiceEntity voiceList) {
        // Same visibility rule as bind, but playId and listener are kept.
        this.voiceEntity = voiceList;
        if (voiceEntity == null || voiceList.getVoiceSeconds() == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            voiceText.setText(voiceList.getVoiceSeconds() + "\"");
        }
    }

}
