/*
 * Shows a voice-signature chip with a like button. bind decides from the owner flag and the
 * entity's status which state to show. A click on the item starts playback through the shared
 * VoiceClipPlayer under this view's playId, and a VoiceEvent subscription on RxBus, made at
 * construction, turns the play animation on and off. Clicks on the like icon are forwarded to the
 * caller's OnClickCallback. release stops playback and is the only place the bus subscription is
 * ended.
 */
package com.eltalin.base.widget.app;

import android.app.Activity;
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
import com.eltalin.base.UserSession;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.entity.VoiceEntity;
import com.eltalin.base.rxbus.voice.VoiceEvent;

import navigation.UserProfileNavigator;

import player.VoiceClipPlayer;

import rx.Subscription;

import util.PreferenceStore;
import util.StringUtils;

public class VoiceAlignRightView extends LinearLayout {
    private View rootView;
    private TextView voiceText;
    private ImageView voiceIcon;
    private ImageView zanIcon;
    private TextView zanNum;
    private View zanLayout;
    private String playId;
    private Context context;
    private VoiceEntity voiceEntity;
    private OnClickCallback clickListener;
    private AnimationDrawable animation;
    /**
     * Whether the user has already liked this voice; it comes from bind and blocks a second like
     * callback.
     */
    private boolean zanClicked;


    private LinearLayout signLayout;
    public OnGuideChangeListener guideListener;
    private Subscription subscription;
    /**
     * Guards initPlayback so it starts playback at most once per view instance.
     */
    private boolean initialized=false;
    public interface OnClickCallback {
        public void onClick();

    }

    public VoiceAlignRightView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttrs(context, attrs);
        initViews();
    }

    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_voice_align_right_view, this, true);
        LinearLayout itemLayout = (LinearLayout) rootView.findViewById(R.id.item_layout);
        signLayout = (LinearLayout) rootView.findViewById(R.id.ll_voice_sign);
        voiceIcon = (ImageView) rootView.findViewById(R.id.voice_iv);
        voiceText = (TextView) rootView.findViewById(R.id.voice_tv);
        zanLayout = rootView.findViewById(R.id.llZan);
        zanIcon = (ImageView) rootView.findViewById(R.id.ivZan);
        zanNum = (TextView) rootView.findViewById(R.id.tvZanNum);
        zanIcon.setOnClickListener(this::onZanClick);
        itemLayout.setOnClickListener(this::onGuideClick);
        subscription = RxBus.getDefault().observerRxBus(VoiceEvent.class, (VoiceEvent entity) -> {
                    onVoiceEvent(entity);
                }
        );
    }

    private void onZanClick(View view) {
        // zanClicked is not changed here, so repeated taps keep calling back until bind passes
        // true.
        if (clickListener != null && !zanClicked) {
            clickListener.onClick();
        }
    }

    private void onGuideClick(View view) {
        // Only approved voices (status "1") can be played from a click.
        if (voiceEntity == null || !TextUtils.equals(voiceEntity.getStatus(), "1")) {
            return;
        }
        // guide is true when another playId, or nothing, is currently playing, meaning this click
        // starts this voice. The value is stored under "sayhi_guide" and passed to guideListener
        // after playAudio.
        boolean guide = !playId.equals((VoiceClipPlayer.getInstance().getPlayingId()));
        PreferenceStore.getInstance().putBoolean("sayhi_guide", guide);
        playAudio();
        if (guideListener != null) {
            guideListener.onGuideChanged(guide);
        }

    }


    private void onVoiceEvent(VoiceEvent model) {
        // Type 0 starts the animation only on the view whose playId matches the event and turns it
        // off on every other instance; type 1 stops it on all of them.
        switch (model.getType()) {
            case 0:
                setPlay(TextUtils.equals(playId, model.getPlayId()));
                break;
            case 1:
                setPlay(false);
                break;
            default:
                break;
        }
    }

    private void onSignClick(View view) {
        // Opens the current user's profile for a result with request code 102; the context is cast
        // to Activity, so this view must be hosted by an Activity.
        UserProfileNavigator.startForResult((Activity) getContext(), UserSession.getUserId(),
                102);
    }

    private void playAudio(){
        if(voiceEntity!=null){
            VoiceClipPlayer.getInstance().play(getContext(), playId, voiceEntity.getVoiceURL());
        }
    }
    public void initPlayback() {
        if(!initialized) {
            initialized=true;
            playAudio();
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
        VoiceClipPlayer.getInstance().stop();

    }

    private void setStateText(String text) {

        // Replaces the duration with the sign layout. The text is only compared, never displayed,
        // and only the "语音签名" state gets a click that opens the profile.
        signLayout.setVisibility(VISIBLE);
        voiceIcon.setVisibility(GONE);
        voiceText.setVisibility(GONE);

        if ("语音签名".equals(text))
            signLayout.setOnClickListener(this::onSignClick);
    }

    public String getPlayId() {
        return playId;
    }

    public void initAttrs(Context context, AttributeSet attrs) {
        // Runs before initViews, so playId exists before any bus event or click compares against
        // it.
        playId = this.getClass().getName() + "_" + hashCode();
    }

    public void bind(boolean isSelf, boolean zan, int zanNum, VoiceEntity voiceEntity, OnClickCallback callback) {
        if (voiceEntity == null) {
            setVisibility(GONE);
        }
        this.zanClicked = zan;
        this.clickListener = callback;
        this.voiceEntity = voiceEntity;

        // Everything bind may have turned on earlier is reset first, so a reused view does not
        // keep the previous item's like or sign state.
        zanLayout.setVisibility(GONE);
        zanIcon.setImageResource(R.mipmap.icon_louzhn_zan);
        this.zanNum.setVisibility(GONE);
        this.zanNum.setText(StringUtils.format(zanNum, "%.1f"));
        voiceIcon.setVisibility(VISIBLE);
        voiceText.setVisibility(VISIBLE);
        signLayout.setVisibility(GONE);
        signLayout.setOnClickListener(null);
        if (isSelf) {

            setVisibility(VISIBLE);
            if (voiceEntity != null && !TextUtils.isEmpty(voiceEntity.getVoiceURL())) {
                // For the owner with a URL, status "0" shows the pending-review state and "-1" the
                // sign state. Any other status shows the duration plus the like count with the
                // clicked icon.
                if ("0".equals(voiceEntity.getStatus())) {//审核中
                    setStateText("审核中");
                } else if ("-1".equals(voiceEntity.getStatus())) {
                    setStateText("语音签名");
                } else {
                    zanLayout.setVisibility(VISIBLE);
                    voiceText.setText(voiceEntity.getVoiceSeconds() + "\"");


                    this.zanNum.setVisibility(VISIBLE);
                    zanIcon.setImageResource(R.mipmap.icon_louzhn_zan_click);

                }
            } else {

                setStateText("语音签名");
            }
        } else {

            zanLayout.setVisibility(VISIBLE);
            // Other users see the chip only for status "1"; the like count and the clicked icon
            // appear only when they have already liked it.
            if (voiceEntity != null && "1".equals(voiceEntity.getStatus())) {

                setVisibility(VISIBLE);
                voiceText.setText(voiceEntity.getVoiceSeconds() + "\"");

                if (zan) {
                    this.zanNum.setVisibility(VISIBLE);
                    zanIcon.setImageResource(R.mipmap.icon_louzhn_zan_click);
                }

            } else {

                setVisibility(GONE);
            }
        }

    }

    public void setPlay(boolean isPlay) {
        if (isPlay) {

            // The animated drawable is set as the image and started. On stop, the default image
            // replaces it and the previously started animation is stopped.
            voiceIcon.setImageResource(R.drawable.anim_record_white_play);
            animation = (AnimationDrawable) voiceIcon.getDrawable();
            animation.start();
        } else {

            voiceIcon.setImageResource(R.mipmap.anim_record_white_default);
            if (animation != null) {
                animation.stop();
            }
        }
    }



    public void setVoiceInfo(VoiceEntity voiceList) {
        this.voiceEntity = voiceList;
        // Sets data without touching the like state or the owner and status checks; a zero-second
        // voice hides the view.
        if (voiceEntity == null || voiceList.getVoiceSeconds() == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            voiceText.setText(voiceList.getVoiceSeconds() + "\"");
        }
    }

    public interface OnGuideChangeListener {
        public void onGuideChanged(boolean isGuideActive);
    }
}
