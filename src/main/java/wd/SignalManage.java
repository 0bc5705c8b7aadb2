/*
 * The media side of a one-to-one voice call on the Agora engine: init creates the engine with an
 * audio-only communication profile; the screens join through rtcEngine and add their handlers to
 * eventDispatcher; the instance switches mute and speaker and leaves the channel.
 */
package wd;

import android.content.Context;

import io.agora.rtc2.Constants;
import io.agora.rtc2.RtcEngine;

import core.AgoraConfig;

public class SignalManage {
    public static final RtcEngineWrapper eventDispatcher = new RtcEngineWrapper();
    public static RtcEngine rtcEngine;

    private static final SignalManage instance = new SignalManage();

    public static SignalManage getInstance() {
        return instance;
    }

    /** Creates the engine (once); video stays off unless enableVideo. */
    public static void init(Context context, boolean enableVideo) {
        rtcEngine = eventDispatcher.create(context, AgoraConfig.appId);
        if (rtcEngine != null) {
            rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_COMMUNICATION);
            rtcEngine.enableAudio();
            if (enableVideo) {
                rtcEngine.enableVideo();
            }
        }
    }

    public void leaveChannel() {
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
        }
    }

    public void setSpeakerOn(boolean on) {
        if (rtcEngine != null) {
            rtcEngine.setDefaultAudioRoutetoSpeakerphone(on);
        }
    }

    public void setSpeakerEnabled(boolean on) {
        if (rtcEngine != null) {
            rtcEngine.setEnableSpeakerphone(on);
        }
    }

    public void setMute(boolean mute) {
        if (rtcEngine != null) {
            rtcEngine.muteLocalAudioStream(mute);
        }
    }

    public void enableVoice() {
        if (rtcEngine != null) {
            rtcEngine.enableAudio();
            rtcEngine.enableLocalAudio(true);
        }
    }

    /** Starts sending the microphone once the call is connected. */
    public void startStream() {
        if (rtcEngine != null) {
            rtcEngine.muteLocalAudioStream(false);
        }
    }

    /** Back from the background: audio plays again. */
    public void resume() {
        if (rtcEngine != null) {
            rtcEngine.resumeAudio();
        }
    }
}
