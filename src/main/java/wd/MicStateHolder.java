/*
 * The media side of a one-to-one (video) call on the Agora engine: creates the engine, joins and
 * leaves the call's channel, and keeps the microphone, camera and speaker switches, which the
 * screens may set before the engine exists (they are applied when it is created).
 */
package wd;

import android.content.Context;

import io.agora.rtc2.Constants;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import util.AppContext;

public class MicStateHolder {
    /** The engine and its handlers, shared by the call screens and the float window. */
    public static final RtcEngineWrapper engineWrapper = new RtcEngineWrapper();

    /** The engine while it exists (RtcEngineWrapper sets it), as the room screens and their float windows use it. */
    public static RtcEngine rtcEngine;

    /** The room screens' handlers of the engine's events: adding one hands it to the engine. */
    public static final List<IRtcEngineEventHandler> eventHandlers = new CopyOnWriteArrayList<IRtcEngineEventHandler>() {
        @Override
        public boolean add(IRtcEngineEventHandler handler) {
            engineWrapper.addHandler(handler);
            return super.add(handler);
        }

        @Override
        public boolean remove(Object handler) {
            engineWrapper.removeHandler((IRtcEngineEventHandler) handler);
            return super.remove(handler);
        }
    };

    /** In a room: whether the user's mic sends, whether the seat's mic was closed by a manager, werewolf game mode. */
    public static boolean micEnabled;
    public static boolean closeSpeak;
    public static boolean werewolfMode;

    /** In a live room: whether the user hears their own voice (in-ear monitoring), and the seat whose video the room shows beside the host's (null: none). */
    public static boolean inEarMonitoring;
    public static com.eltalin.base.network.entity.chatroom.ChatRoomSeatInfo currentSeat;

    /** The seated user's mic in a room: on sends the user's voice to the room, off mutes it. */
    public static void setMicEnabled(Context context, boolean enabled) {
        micEnabled = enabled;
        if (rtcEngine != null) {
            rtcEngine.muteLocalAudioStream(!enabled);
        }
    }

    private static final MicStateHolder instance = new MicStateHolder();

    private boolean recording = true;
    private boolean localVideo = true;
    private boolean localAudioMuted;
    private boolean speakerphone = true;
    private int volume = 100;

    public static MicStateHolder getInstance() {
        return instance;
    }

    /** Creates the engine for a call: communication profile, video on, the stored switches applied. */
    public static RtcEngine initEngine(String appId) {
        RtcEngine engine = engineWrapper.create(AppContext.getContext(), appId);
        if (engine != null) {
            engine.setChannelProfile(Constants.CHANNEL_PROFILE_COMMUNICATION);
            engine.enableVideo();
            instance.apply(engine);
        }
        return engine;
    }

    /** Joins the call's channel as uid; 0 on success, else the engine's error code (-7: no engine). */
    public static int joinChannel(String channelName, int uid) {
        RtcEngine engine = engineWrapper.getRtcEngine();
        if (engine == null) {
            return -Constants.ERR_NOT_INITIALIZED;
        }
        return engine.joinChannel("", channelName, "", uid);
    }

    /** The folder of the engine's log files (the chat room's or the call's). */
    public static String getLogDirPath(boolean chatRoom) {
        Context context = AppContext.getContext();
        File dir = new File(context.getExternalFilesDir(null) != null ? context.getExternalFilesDir(null) : context.getFilesDir(), chatRoom ? "agora_room_log" : "agora_log");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    private void apply(RtcEngine engine) {
        engine.enableLocalAudio(recording);
        engine.enableLocalVideo(localVideo);
        engine.muteLocalAudioStream(localAudioMuted);
        engine.setDefaultAudioRoutetoSpeakerphone(speakerphone);
        engine.adjustPlaybackSignalVolume(volume);
    }

    public RtcEngine getRtcEngine() {
        return engineWrapper.getRtcEngine();
    }

    public void enableRecording(boolean enabled) {
        recording = enabled;
        if (getRtcEngine() != null) {
            getRtcEngine().enableLocalAudio(enabled);
        }
    }

    public void enableLocalVideo(boolean enabled) {
        localVideo = enabled;
        if (getRtcEngine() != null) {
            getRtcEngine().enableLocalVideo(enabled);
        }
    }

    public void muteLocalAudio(boolean muted) {
        localAudioMuted = muted;
        if (getRtcEngine() != null) {
            getRtcEngine().muteLocalAudioStream(muted);
        }
    }

    public void setSpeakerphone(boolean on) {
        speakerphone = on;
        if (getRtcEngine() != null) {
            getRtcEngine().setEnableSpeakerphone(on);
        }
    }

    public void openSpeaker() {
        setSpeakerphone(true);
    }

    public void setVolume(int volume) {
        this.volume = volume;
        if (getRtcEngine() != null) {
            getRtcEngine().adjustPlaybackSignalVolume(volume);
        }
    }

    /** Turns the audio on for the call. */
    public void startAudio() {
        if (getRtcEngine() != null) {
            getRtcEngine().enableAudio();
        }
    }

    /** The call is connected: capture the microphone and play through the speaker. */
    public void startCaptureAndSpeaker() {
        enableRecording(true);
        setSpeakerphone(speakerphone);
    }

    /** Leaves the call's channel (the engine stays for the next call). */
    public void releaseCall() {
        if (getRtcEngine() != null) {
            getRtcEngine().leaveChannel();
        }
    }

    /** Ends the media of the call: leaves the channel, destroys the engine, resets the switches. */
    public void release() {
        engineWrapper.release();
        recording = true;
        localVideo = true;
        localAudioMuted = false;
        speakerphone = true;
        volume = 100;
    }

    /** A call was closed: the switches go back to their defaults for the next call. */
    public void reset() {
        recording = true;
        localVideo = true;
        localAudioMuted = false;
        speakerphone = true;
        volume = 100;
    }

    /** Applies the switches to the engine again (after something else played sound over the call). */
    public void refreshState() {
        if (getRtcEngine() != null) {
            enableRecording(recording);
            muteLocalAudio(localAudioMuted);
            setSpeakerphone(speakerphone);
            setVolume(volume);
        }
    }
}
