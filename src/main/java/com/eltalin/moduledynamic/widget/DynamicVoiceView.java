/*
 * Shows a voice clip's length and a play icon, and tracks a shared playback through EventBus.
 * setVoiceInfo binds a play id and a listener and registers the view. Every VoiceEvent is then
 * passed on to the listener, but only events whose play id matches this view's id change its own
 * icon and seconds label. When playback starts on a matching id, the music stream volume is also
 * raised from zero to a third of its maximum.
 */
package com.eltalin.moduledynamic.widget;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltalin.base.network.entity.VoiceEntity;
import com.eltalin.base.rxbus.voice.VoiceEvent;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.moduledynamic.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DynamicVoiceView extends RelativeLayout {
    /**
     * Kept from the constructor for inflation and for the AudioManager lookup.
     */
    private final Context mContext;
    private TextView mVoiceTv;
    private ImageView mVoiceIv;
    private OnVoiceCallListener listener;
    /**
     * The play id this view answers to, set by setVoiceInfo or setCode and compared with each
     * event's id.
     */
    private String mVoicePlayHashCode;
    private boolean mVoiceBound;

    public DynamicVoiceView(Context context) {
        this(context, null);
    }

    public DynamicVoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicVoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        // Attaches to this layout, so the returned view is this view itself and the lookups search
        // its children.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.layout_dynamic_voice_view, this, true);
        mVoiceTv = inflate.findViewById(R.id.voice_tv);
        mVoiceIv = inflate.findViewById(R.id.voice_iv);
    }

    /**
     * Runs on the main thread because it touches views; every registered instance receives every
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VoiceEvent event) {
        if (listener == null) {
            // Falls back to the tag, which setVoiceInfo fills with the same listener.
            listener = (OnVoiceCallListener) getTag();
        }
        if (listener != null) {
            switch (event.getType()) {
                case 0:
                    // The listener hears of every start whatever its id; only the matching view
                    // switches to the playing icon, and the others reset theirs.
                    listener.startPlay(event.getPlayId(), event.getTotalTime());
                    if (TextUtils.equals(mVoicePlayHashCode, event.getPlayId())) {
                        setPlay(true);
                        AudioManager service = (AudioManager) mContext.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                        int currentVolume = service.getStreamVolume(AudioManager.STREAM_MUSIC);//获取当前music音量
                        // A muted stream is raised using integer division: a maximum of 15 becomes
                        // 5 and a maximum of 7 becomes 2.
                        if (0 == currentVolume) {
                            int maxVolume = service.getStreamMaxVolume(AudioManager.STREAM_MUSIC);//获取最大音量
                            currentVolume = maxVolume / 3;
                        }
                        // Flag 0 changes the volume without showing the system volume UI.
                        service.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
                    } else {
                        setPlay(false);
                    }
                    break;
                case 1:
                    listener.stopPlay(event.getPlayId(), event.getTotalTime());
                    if (TextUtils.equals(mVoicePlayHashCode, event.getPlayId())) {
                        // Resets the label to the full length, for example "12s".
                        mVoiceTv.setText(event.getTotalTime() + "s");
                        setPlay(false);
                    }
                    break;
                case 2:
                    listener.countDown(event.getPlayId(), event.getTotalTime(), event.getRemainTime());
                    if (TextUtils.equals(mVoicePlayHashCode, event.getPlayId())) {
                        // Shows the remaining seconds, for example a remain time of 7 gives "7s".
                        mVoiceTv.setText(event.getRemainTime() + "s");
                    }
                    break;
            }

        }

    }

    public void setPlay(boolean isPlay) {
        // Playing loads the image through ImageLoader, while stopping clears the foreground image
        // and shows the same resource as the background.
        if (isPlay) {
            ImageLoader.loadImage(getContext(), R.mipmap.dynamic_image, mVoiceIv);
        } else {
            mVoiceIv.setImageResource(0);
            mVoiceIv.setBackgroundResource(R.mipmap.dynamic_image);
        }
    }

    public void setVoiceInfo(String playId, VoiceEntity entity, OnVoiceCallListener callListener) {
        // Must be set before events arrive so that the id comparison in onEvent can match.
        mVoicePlayHashCode = playId;
        listener = callListener;
        setTag(callListener);
        mVoiceBound = true;
        try {
            // Registration happens before the entity check, so a hidden view still receives events
            // and keeps calling its listener.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            // ignored, e.g. when this view is already registered
        }
        if (entity == null) {
            setVisibility(GONE);
            return;
        }

        // Zero seconds hides the view just as a null entity does; for example, 12 seconds shows
        // "12s".
        if (entity.getVoiceSeconds() != 0) {
            setVisibility(VISIBLE);
            String time = entity.getVoiceSeconds() + "s";
            mVoiceTv.setText(time);
        } else {
            setVisibility(GONE);
        }
    }

    public OnVoiceCallListener getListener() {
        return listener;
    }

    /**
     * Replaces the listener without touching the tag; the tag fallback in onEvent only applies
     * while listener is null.
     */
    public void setListener(OnVoiceCallListener listener) {
        this.listener = listener;
    }

    /**
     * Changes the play id without registering the view; events reach it only once setVoiceInfo has
     * registered it.
     */
    public void setCode(String code) {
        this.mVoicePlayHashCode = code;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mVoiceBound && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();
    }

    public interface OnVoiceCallListener {
        void startPlay(String playId, int time);

        void stopPlay(String playId, int time);

        void countDown(String playId, int time, int remainTime);
    }
}
