// Stand-in for Agora's native RTC engine (io.agora.rtc2.RtcEngine of io.agora.rtc:full-sdk, whose engine is
// native code for Android devices and cannot load on this host): a plain device engine that the tests hand in
// where RtcEngine.create would load the native engine. It keeps the call state (channel, uid, role, mutes,
// speaker, preview, mixing and its volume, voice effect, in-ear monitoring, video encoding, relay) and reports to the event handlers, on the main thread, what the screens
// wait for: joining and leaving, role changes, volume indications (silence: no peers speak on this device),
// audio mixing and media relay states. It sends and receives no media. The members below the worked ones
// complete the engine's abstract contract and do nothing.
package io.agora.rtc2.standin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import io.agora.rtc2.*;
import io.agora.rtc2.video.*;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceRtcEngine extends RtcEngine {

    private static DeviceRtcEngine instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<IRtcEngineEventHandler> handlers = new CopyOnWriteArrayList<>();
    private final Context context;
    private final String appId;
    private final DeviceAudioEffectManager effectManager = new DeviceAudioEffectManager();
    private String channel;
    private int uid;
    private long joinedAt;
    private int clientRole = Constants.CLIENT_ROLE_AUDIENCE;
    private int channelProfile;
    private boolean localAudioMuted;
    private boolean localVideoMuted;
    private boolean remoteAudioMuted;
    private int recordingVolume = 100;
    private int mixingVolume = 100;
    private int audioEffectPreset;
    private boolean inEarMonitoring;
    private io.agora.rtc2.video.VideoEncoderConfiguration encoderConfiguration;
    private boolean speakerphone;
    private boolean defaultToSpeakerphone;
    private boolean audioEnabled = true;
    private boolean videoEnabled;
    private boolean localVideoEnabled = true;
    private boolean previewing;
    private boolean mixing;
    private String mixingFile;
    /** When the mixing started (uptime ms), less the time it was paused: its position is the time since. */
    private long mixingStart, pausedAt;
    private boolean relaying;
    private int volumeInterval;
    private IVideoFrameObserver videoFrameObserver;
    private VideoCanvas localCanvas;

    private final Runnable volumeReport = new Runnable() {
        @Override
        public void run() {
            if (channel == null || volumeInterval <= 0) {
                return;
            }
            for (IRtcEngineEventHandler h : handlers) {
                h.onAudioVolumeIndication(new IRtcEngineEventHandler.AudioVolumeInfo[0], 0);
            }
            main.postDelayed(this, volumeInterval);
        }
    };

    public DeviceRtcEngine(Context context, String appId, IRtcEngineEventHandler handler) {
        this.context = context;
        this.appId = appId;
        addHandler(handler);
    }

    /** What RtcEngine.create gives under the tests: the one engine, set up anew by each config. */
    public static synchronized RtcEngine obtain(Context context, String appId, IAgoraEventHandler handler) {
        if (context == null || appId == null || appId.isEmpty()) {
            return null;
        }
        if (instance != null) {
            instance.handlers.clear();
        }
        IRtcEngineEventHandler h = handler instanceof IRtcEngineEventHandler ? (IRtcEngineEventHandler) handler : null;
        instance = instance == null ? new DeviceRtcEngine(context, appId, h) : instance;
        instance.addHandler(h);
        return instance;
    }

    /** What RtcEngine.destroy does under the tests: leaves the channel and forgets the engine. */
    public static synchronized void release() {
        if (instance != null) {
            instance.leaveChannel();
            instance.handlers.clear();
            instance = null;
        }
    }

    @Override
    public void addHandler(IRtcEngineEventHandler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    @Override
    public void removeHandler(IRtcEngineEventHandler handler) {
        handlers.remove(handler);
    }

    public String getChannel() {
        return channel;
    }

    public int getUid() {
        return uid;
    }

    public int getClientRole() {
        return clientRole;
    }

    public boolean isLocalAudioMuted() {
        return localAudioMuted;
    }

    public boolean isRemoteAudioMuted() {
        return remoteAudioMuted;
    }

    /** The microphone's recording volume (0 silences it; 100 the engine's default). */
    public int getRecordingVolume() {
        return recordingVolume;
    }

    /** The file that the engine mixes into the channel, null when none plays. */
    public String getMixingFile() {
        return mixing ? mixingFile : null;
    }

    /** The volume of the music mixed into the stream (100 the engine's default). */
    public int getMixingVolume() {
        return mixingVolume;
    }

    /** The voice effect preset (0: the original voice). */
    public int getAudioEffectPreset() {
        return audioEffectPreset;
    }

    public boolean isInEarMonitoring() {
        return inEarMonitoring;
    }

    public io.agora.rtc2.video.VideoEncoderConfiguration getEncoderConfiguration() {
        return encoderConfiguration;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    @Override
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        return join(channelName, optionalUid);
    }

    @Override
    public int joinChannel(String token, String channelName, int uid, ChannelMediaOptions options) {
        if (options != null && options.clientRoleType != null) {
            clientRole = options.clientRoleType;
        }
        return join(channelName, uid);
    }

    private int join(String channelName, int requestedUid) {
        if (channelName == null || channelName.isEmpty()) {
            return -Constants.ERR_INVALID_ARGUMENT;
        }
        if (channel != null) {
            return -Constants.ERR_JOIN_CHANNEL_REJECTED;
        }
        channel = channelName;
        uid = requestedUid != 0 ? requestedUid : 1 + (int) (SystemClock.uptimeMillis() & 0x7ffffff);
        joinedAt = SystemClock.elapsedRealtime();
        String joined = channel;
        int joinedUid = uid;
        main.post(() -> {
            for (IRtcEngineEventHandler h : handlers) {
                h.onJoinChannelSuccess(joined, joinedUid, 0);
            }
        });
        if (volumeInterval > 0) {
            main.postDelayed(volumeReport, volumeInterval);
        }
        return 0;
    }

    @Override
    public int leaveChannel() {
        if (channel == null) {
            return 0;
        }
        if (relaying) {
            stopChannelMediaRelay();
        }
        if (mixing) {
            stopAudioMixing();
        }
        IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = (int) ((SystemClock.elapsedRealtime() - joinedAt) / 1000);
        channel = null;
        main.removeCallbacks(volumeReport);
        main.post(() -> {
            for (IRtcEngineEventHandler h : handlers) {
                h.onLeaveChannel(stats);
            }
        });
        return 0;
    }

    @Override
    public int leaveChannel(LeaveChannelOptions options) {
        return leaveChannel();
    }

    @Override
    public int setChannelProfile(int profile) {
        channelProfile = profile;
        return 0;
    }

    @Override
    public int setClientRole(int role) {
        return setClientRole(role, null);
    }

    @Override
    public int setClientRole(int role, ClientRoleOptions options) {
        if (role != Constants.CLIENT_ROLE_BROADCASTER && role != Constants.CLIENT_ROLE_AUDIENCE) {
            return -Constants.ERR_INVALID_ARGUMENT;
        }
        int old = clientRole;
        clientRole = role;
        if (channel != null && old != role) {
            main.post(() -> {
                for (IRtcEngineEventHandler h : handlers) {
                    h.onClientRoleChanged(old, role, options);
                }
            });
        }
        return 0;
    }

    @Override
    public int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return 0;
    }

    @Override
    public int muteLocalVideoStream(boolean muted) {
        localVideoMuted = muted;
        return 0;
    }

    @Override
    public int muteAllRemoteAudioStreams(boolean muted) {
        remoteAudioMuted = muted;
        return 0;
    }

    @Override
    public int setEnableSpeakerphone(boolean enabled) {
        speakerphone = enabled;
        return 0;
    }

    @Override
    public boolean isSpeakerphoneEnabled() {
        return speakerphone;
    }

    @Override
    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        defaultToSpeakerphone = defaultToSpeaker;
        speakerphone = defaultToSpeaker;
        return 0;
    }

    @Override
    public int enableAudio() {
        audioEnabled = true;
        return 0;
    }

    @Override
    public int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    @Override
    public int enableLocalVideo(boolean enabled) {
        localVideoEnabled = enabled;
        return 0;
    }

    @Override
    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        volumeInterval = interval;
        main.removeCallbacks(volumeReport);
        if (channel != null && interval > 0) {
            main.postDelayed(volumeReport, interval);
        }
        return 0;
    }

    @Override
    public int startPreview() {
        previewing = true;
        return 0;
    }

    @Override
    public int stopPreview() {
        previewing = false;
        return 0;
    }

    @Override
    public int setupLocalVideo(VideoCanvas canvas) {
        localCanvas = canvas;
        return 0;
    }

    @Override
    public int setupRemoteVideo(VideoCanvas canvas) {
        return canvas == null ? -Constants.ERR_INVALID_ARGUMENT : 0;
    }

    @Override
    public int registerVideoFrameObserver(IVideoFrameObserver observer) {
        videoFrameObserver = observer;
        return 0;
    }

    @Override
    public int startAudioMixing(String filePath, boolean loopback, int cycle) {
        return startAudioMixing(filePath, loopback, cycle, 0);
    }

    @Override
    public int startAudioMixing(String filePath, boolean loopback, int cycle, int startPos) {
        boolean readable = filePath != null && (filePath.startsWith("http") || new java.io.File(filePath).canRead());
        mixing = readable;
        mixingFile = filePath;
        mixingStart = android.os.SystemClock.uptimeMillis() - startPos;
        pausedAt = 0;
        mixingState(readable ? Constants.AUDIO_MIXING_STATE_PLAYING : Constants.AUDIO_MIXING_STATE_FAILED,
                readable ? Constants.AUDIO_MIXING_REASON_OK : Constants.AUDIO_MIXING_REASON_CAN_NOT_OPEN);
        return 0;
    }

    @Override
    public int stopAudioMixing() {
        if (mixing) {
            mixing = false;
            mixingState(Constants.AUDIO_MIXING_STATE_STOPPED, Constants.AUDIO_MIXING_REASON_STOPPED_BY_USER);
        }
        return 0;
    }

    /** The mixed file has played to its end, as the device reports it. */
    public void finishAudioMixing() {
        if (mixing) {
            mixing = false;
            mixingState(Constants.AUDIO_MIXING_STATE_STOPPED, Constants.AUDIO_MIXING_REASON_ALL_LOOPS_COMPLETED);
        }
    }

    private void mixingState(int state, int reason) {
        main.post(() -> {
            for (IRtcEngineEventHandler h : handlers) {
                h.onAudioMixingStateChanged(state, reason);
            }
        });
    }

    @Override
    public int startOrUpdateChannelMediaRelay(ChannelMediaRelayConfiguration configuration) {
        if (channel == null) {
            return -Constants.ERR_NOT_READY;
        }
        relaying = true;
        relayState(Constants.RELAY_STATE_RUNNING);
        return 0;
    }

    @Override
    public int stopChannelMediaRelay() {
        if (relaying) {
            relaying = false;
            relayState(Constants.RELAY_STATE_IDLE);
        }
        return 0;
    }

    private void relayState(int state) {
        main.post(() -> {
            for (IRtcEngineEventHandler h : handlers) {
                h.onChannelMediaRelayStateChanged(state, Constants.RELAY_OK);
            }
        });
    }

    @Override
    public IAudioEffectManager getAudioEffectManager() {
        return effectManager;
    }

    // The rest of the engine's contract: features this device does not have; they change nothing.
    @Override public int sendCustomReportMessage(java.lang.String a0, java.lang.String a1, java.lang.String a2, java.lang.String a3, int a4) { return 0; }
    @Override public int preloadChannel(java.lang.String a0, java.lang.String a1, int a2) { return 0; }
    @Override public int preloadChannel(java.lang.String a0, java.lang.String a1, java.lang.String a2) { return 0; }
    @Override public int updatePreloadChannelToken(java.lang.String a0) { return 0; }
    @Override public int renewToken(java.lang.String a0) { return 0; }
    @Override public int registerLocalUserAccount(java.lang.String a0, java.lang.String a1) { return 0; }
    @Override public int joinChannelWithUserAccount(java.lang.String a0, java.lang.String a1, java.lang.String a2) { return 0; }
    @Override public int joinChannelWithUserAccount(java.lang.String a0, java.lang.String a1, java.lang.String a2, io.agora.rtc2.ChannelMediaOptions a3) { return 0; }
    @Override public int getUserInfoByUserAccount(java.lang.String a0, io.agora.rtc2.UserInfo a1) { return 0; }
    @Override public int getUserInfoByUid(int a0, io.agora.rtc2.UserInfo a1) { return 0; }
    @Override public io.agora.rtc2.DeviceInfo getAudioDeviceInfo() { return null; }
    @Override public int enableWebSdkInteroperability(boolean a0) { return 0; }
    @Override public int getConnectionState() { return 0; }
    @Override public int disableAudio() { return 0; }
    @Override public int pauseAudio() { return 0; }
    @Override public int resumeAudio() { return 0; }
    @Override public int setAudioProfile(int a0) { return 0; }
    @Override public int setAudioProfile(int a0, int a1) { return 0; }
    @Override public int setAudioScenario(int a0) { return 0; }
    @Override public int setHighQualityAudioParameters(boolean a0, boolean a1, boolean a2) { return 0; }
    @Override public int adjustRecordingSignalVolume(int a0) { recordingVolume = a0; return 0; }
    @Override public int adjustPlaybackSignalVolume(int a0) { return 0; }
    @Override public int enableAudioQualityIndication(boolean a0) { return 0; }
    @Override public int enableLocalAudio(boolean a0) { return 0; }
    @Override public int muteRemoteAudioStream(int a0, boolean a1) { return 0; }
    @Override public int adjustUserPlaybackSignalVolume(int a0, int a1) { return 0; }
    @Override public int setDefaultMuteAllRemoteAudioStreams(boolean a0) { return 0; }
    @Override public int disableVideo() { return 0; }
    @Override public int setVideoProfile(int a0, boolean a1) { return 0; }
    @Override public int setVideoEncoderConfiguration(io.agora.rtc2.video.VideoEncoderConfiguration a0) { encoderConfiguration = a0; return 0; }
    @Override public io.agora.rtc2.video.CodecCapInfo[] queryCodecCapability() { return null; }
    @Override public int setCameraCapturerConfiguration(io.agora.rtc2.video.CameraCapturerConfiguration a0) { return 0; }
    @Override public int setLocalRenderMode(int a0) { return 0; }
    @Override public int setLocalRenderMode(int a0, int a1) { return 0; }
    @Override public int setRemoteRenderMode(int a0, int a1) { return 0; }
    @Override public int setRemoteRenderMode(int a0, int a1, int a2) { return 0; }
    @Override public int startPreview(io.agora.rtc2.Constants.VideoSourceType a0) { return 0; }
    @Override public int stopPreview(io.agora.rtc2.Constants.VideoSourceType a0) { return 0; }
    @Override public int startCameraCapture(io.agora.rtc2.Constants.VideoSourceType a0, io.agora.rtc2.video.CameraCapturerConfiguration a1) { return 0; }
    @Override public int stopCameraCapture(io.agora.rtc2.Constants.VideoSourceType a0) { return 0; }
    @Override public int startLocalVideoTranscoder(io.agora.rtc2.LocalTranscoderConfiguration a0) { return 0; }
    @Override public int updateLocalTranscoderConfiguration(io.agora.rtc2.LocalTranscoderConfiguration a0) { return 0; }
    @Override public int stopLocalVideoTranscoder() { return 0; }
    @Override public int muteRemoteVideoStream(int a0, boolean a1) { return 0; }
    @Override public int muteAllRemoteVideoStreams(boolean a0) { return 0; }
    @Override public int setDefaultMuteAllRemoteVideoStreams(boolean a0) { return 0; }
    @Override public int setBeautyEffectOptions(boolean a0, io.agora.rtc2.video.BeautyOptions a1) { return 0; }
    @Override public int setBeautyEffectOptions(boolean a0, io.agora.rtc2.video.BeautyOptions a1, io.agora.rtc2.Constants.MediaSourceType a2) { return 0; }
    @Override public int setLowlightEnhanceOptions(boolean a0, io.agora.rtc2.video.LowLightEnhanceOptions a1) { return 0; }
    @Override public int setLowlightEnhanceOptions(boolean a0, io.agora.rtc2.video.LowLightEnhanceOptions a1, io.agora.rtc2.Constants.MediaSourceType a2) { return 0; }
    @Override public int setVideoDenoiserOptions(boolean a0, io.agora.rtc2.video.VideoDenoiserOptions a1) { return 0; }
    @Override public int setVideoDenoiserOptions(boolean a0, io.agora.rtc2.video.VideoDenoiserOptions a1, io.agora.rtc2.Constants.MediaSourceType a2) { return 0; }
    @Override public int setColorEnhanceOptions(boolean a0, io.agora.rtc2.video.ColorEnhanceOptions a1) { return 0; }
    @Override public int setColorEnhanceOptions(boolean a0, io.agora.rtc2.video.ColorEnhanceOptions a1, io.agora.rtc2.Constants.MediaSourceType a2) { return 0; }
    @Override public int enableVirtualBackground(boolean a0, io.agora.rtc2.video.VirtualBackgroundSource a1, io.agora.rtc2.video.SegmentationProperty a2) { return 0; }
    @Override public int enableVirtualBackground(boolean a0, io.agora.rtc2.video.VirtualBackgroundSource a1, io.agora.rtc2.video.SegmentationProperty a2, io.agora.rtc2.Constants.MediaSourceType a3) { return 0; }
    @Override public int setRouteInCommunicationMode(int a0) { return 0; }
    @Override public int enableInEarMonitoring(boolean a0) { inEarMonitoring = a0; return 0; }
    @Override public int enableInEarMonitoring(boolean a0, int a1) { return 0; }
    @Override public int setInEarMonitoringVolume(int a0) { return 0; }
    @Override public int setLocalVoicePitch(double a0) { return 0; }
    @Override public int setLocalVoiceFormant(double a0) { return 0; }
    @Override public int setLocalVoiceEqualization(io.agora.rtc2.Constants.AUDIO_EQUALIZATION_BAND_FREQUENCY a0, int a1) { return 0; }
    @Override public int setLocalVoiceReverb(io.agora.rtc2.Constants.AUDIO_REVERB_TYPE a0, int a1) { return 0; }
    @Override public int setHeadphoneEQPreset(int a0) { return 0; }
    @Override public int setHeadphoneEQParameters(int a0, int a1) { return 0; }
    @Override public int setAudioEffectPreset(int a0) { audioEffectPreset = a0; return 0; }
    @Override public int setVoiceBeautifierPreset(int a0) { return 0; }
    @Override public int setVoiceConversionPreset(int a0) { return 0; }
    @Override public int setAudioEffectParameters(int a0, int a1, int a2) { return 0; }
    @Override public int setVoiceBeautifierParameters(int a0, int a1, int a2) { return 0; }
    @Override public int setVoiceConversionParameters(int a0, int a1, int a2) { return 0; }
    @Override public int enableSoundPositionIndication(boolean a0) { return 0; }
    @Override public int setRemoteVoicePosition(int a0, double a1, double a2) { return 0; }
    @Override public int enableSpatialAudio(boolean a0) { return 0; }
    @Override public int setRemoteUserSpatialAudioParams(int a0, io.agora.rtc2.SpatialAudioParams a1) { return 0; }
    @Override public int setRemoteVideoSubscriptionOptions(int a0, io.agora.rtc2.video.VideoSubscriptionOptions a1) { return 0; }
    @Override public int setAINSMode(boolean a0, int a1) { return 0; }
    @Override public int pauseAudioMixing() { pausedAt = android.os.SystemClock.uptimeMillis(); return 0; }
    @Override public int resumeAudioMixing() { mixingStart += pausedAt == 0 ? 0 : android.os.SystemClock.uptimeMillis() - pausedAt; pausedAt = 0; return 0; }
    @Override public int adjustAudioMixingVolume(int a0) { mixingVolume = a0; return 0; }
    @Override public int adjustAudioMixingPlayoutVolume(int a0) { return 0; }
    @Override public int adjustAudioMixingPublishVolume(int a0) { return 0; }
    @Override public int getAudioMixingPlayoutVolume() { return mixingVolume; }
    @Override public int getAudioMixingPublishVolume() { return mixingVolume; }
    @Override public int getAudioMixingDuration() { return 0; }
    @Override public int getAudioMixingCurrentPosition() { return mixing ? (int) ((pausedAt != 0 ? pausedAt : android.os.SystemClock.uptimeMillis()) - mixingStart) : 0; }
    @Override public int setAudioMixingPosition(int a0) { return 0; }
    @Override public int setAudioMixingDualMonoMode(io.agora.rtc2.Constants.AudioMixingDualMonoMode a0) { return 0; }
    @Override public int setAudioMixingPitch(int a0) { return 0; }
    @Override public int selectAudioTrack(int a0) { return 0; }
    @Override public int getAudioTrackCount() { return 0; }
    @Override public int startAudioRecording(java.lang.String a0, int a1) { return 0; }
    @Override public int startAudioRecording(io.agora.rtc2.internal.AudioRecordingConfiguration a0) { return 0; }
    @Override public int stopAudioRecording() { return 0; }
    @Override public int startEchoTest() { return 0; }
    @Override public int startEchoTest(int a0) { return 0; }
    @Override public int startEchoTest(io.agora.rtc2.EchoTestConfiguration a0) { return 0; }
    @Override public int stopEchoTest() { return 0; }
    @Override public int startLastmileProbeTest(io.agora.rtc2.internal.LastmileProbeConfig a0) { return 0; }
    @Override public int stopLastmileProbeTest() { return 0; }
    @Override public int setExternalAudioSink(boolean a0, int a1, int a2) { return 0; }
    @Override public int pullPlaybackAudioFrame(byte[] a0, int a1) { return 0; }
    @Override public int pullPlaybackAudioFrame(java.nio.ByteBuffer a0, int a1) { return 0; }
    @Override public int startRecordingDeviceTest(int a0) { return 0; }
    @Override public int stopRecordingDeviceTest() { return 0; }
    @Override public int setExternalAudioSource(boolean a0, int a1, int a2) { return 0; }
    @Override public int createCustomAudioTrack(io.agora.rtc2.Constants.AudioTrackType a0, io.agora.rtc2.audio.AudioTrackConfig a1) { return 0; }
    @Override public int destroyCustomAudioTrack(int a0) { return 0; }
    @Override public int setExternalAudioSource(boolean a0, int a1, int a2, boolean a3, boolean a4) { return 0; }
    @Override public int pushExternalAudioFrame(byte[] a0, long a1) { return 0; }
    @Override public int pushExternalAudioFrame(java.nio.ByteBuffer a0, long a1, int a2) { return 0; }
    @Override public int pushExternalAudioFrame(byte[] a0, long a1, int a2, int a3, io.agora.rtc2.Constants.BytesPerSample a4, int a5) { return 0; }
    @Override public int pushExternalAudioFrame(java.nio.ByteBuffer a0, long a1, int a2, int a3, io.agora.rtc2.Constants.BytesPerSample a4, int a5) { return 0; }
    @Override public int setExternalVideoSource(boolean a0, boolean a1, io.agora.rtc2.Constants.ExternalVideoSourceType a2) { return 0; }
    @Override public int setExternalVideoSource(boolean a0, boolean a1, io.agora.rtc2.Constants.ExternalVideoSourceType a2, io.agora.rtc2.EncodedVideoTrackOptions a3) { return 0; }
    @Override public boolean pushExternalVideoFrame(io.agora.rtc2.video.AgoraVideoFrame a0) { return false; }
    @Override public boolean pushExternalVideoFrame(io.agora.base.VideoFrame a0) { return false; }
    @Override public int pushExternalEncodedVideoFrame(java.nio.ByteBuffer a0, io.agora.rtc2.video.EncodedVideoFrameInfo a1) { return 0; }
    @Override public boolean isTextureEncodeSupported() { return false; }
    @Override public int registerAudioFrameObserver(io.agora.rtc2.IAudioFrameObserver a0) { return 0; }
    @Override public int registerAudioEncodedFrameObserver(io.agora.rtc2.internal.AudioEncodedFrameObserverConfig a0, io.agora.rtc2.IAudioEncodedFrameObserver a1) { return 0; }
    @Override public int setRecordingAudioFrameParameters(int a0, int a1, int a2, int a3) { return 0; }
    @Override public int setPlaybackAudioFrameParameters(int a0, int a1, int a2, int a3) { return 0; }
    @Override public int setMixedAudioFrameParameters(int a0, int a1, int a2) { return 0; }
    @Override public int setEarMonitoringAudioFrameParameters(int a0, int a1, int a2, int a3) { return 0; }
    @Override public int addVideoWatermark(io.agora.rtc2.video.AgoraImage a0) { return 0; }
    @Override public int addVideoWatermark(java.lang.String a0, io.agora.rtc2.video.WatermarkOptions a1) { return 0; }
    @Override public int clearVideoWatermarks() { return 0; }
    @Override public int setRemoteUserPriority(int a0, int a1) { return 0; }
    @Override public int setLocalPublishFallbackOption(int a0) { return 0; }
    @Override public int setRemoteSubscribeFallbackOption(int a0) { return 0; }
    @Override public int setHighPriorityUserList(int[] a0, int a1) { return 0; }
    @Override public int enableDualStreamMode(boolean a0) { return 0; }
    @Override public int enableDualStreamMode(boolean a0, io.agora.rtc2.SimulcastStreamConfig a1) { return 0; }
    @Override public int setDualStreamMode(io.agora.rtc2.Constants.SimulcastStreamMode a0) { return 0; }
    @Override public int setDualStreamMode(io.agora.rtc2.Constants.SimulcastStreamMode a0, io.agora.rtc2.SimulcastStreamConfig a1) { return 0; }
    @Override public int setRemoteVideoStreamType(int a0, int a1) { return 0; }
    @Override public int setRemoteDefaultVideoStreamType(int a0) { return 0; }
    @Override public int setSubscribeAudioBlocklist(int[] a0) { return 0; }
    @Override public int setSubscribeAudioAllowlist(int[] a0) { return 0; }
    @Override public int setSubscribeVideoBlocklist(int[] a0) { return 0; }
    @Override public int setSubscribeVideoAllowlist(int[] a0) { return 0; }
    @Override public int setEncryptionSecret(java.lang.String a0) { return 0; }
    @Override public int setEncryptionMode(java.lang.String a0) { return 0; }
    @Override public int enableEncryption(boolean a0, io.agora.rtc2.internal.EncryptionConfig a1) { return 0; }
    @Override public int startRtmpStreamWithoutTranscoding(java.lang.String a0) { return 0; }
    @Override public int startRtmpStreamWithTranscoding(java.lang.String a0, io.agora.rtc2.live.LiveTranscoding a1) { return 0; }
    @Override public int updateRtmpTranscoding(io.agora.rtc2.live.LiveTranscoding a0) { return 0; }
    @Override public int stopRtmpStream(java.lang.String a0) { return 0; }
    @Override public int createDataStream(boolean a0, boolean a1) { return 0; }
    @Override public int createDataStream(io.agora.rtc2.DataStreamConfig a0) { return 0; }
    @Override public int sendStreamMessage(int a0, byte[] a1) { return 0; }
    @Override public int setVideoQualityParameters(boolean a0) { return 0; }
    @Override public int setLocalVideoMirrorMode(int a0) { return 0; }
    @Override public int switchCamera() { return 0; }
    @Override public boolean isCameraZoomSupported() { return false; }
    @Override public boolean isCameraTorchSupported() { return false; }
    @Override public boolean isCameraFocusSupported() { return false; }
    @Override public boolean isCameraExposurePositionSupported() { return false; }
    @Override public boolean isCameraAutoFocusFaceModeSupported() { return false; }
    @Override public boolean isCameraFaceDetectSupported() { return false; }
    @Override public boolean isCameraExposureSupported() { return false; }
    @Override public int setCameraZoomFactor(float a0) { return 0; }
    @Override public float getCameraMaxZoomFactor() { return 0; }
    @Override public int setCameraFocusPositionInPreview(float a0, float a1) { return 0; }
    @Override public int setCameraExposurePosition(float a0, float a1) { return 0; }
    @Override public int enableFaceDetection(boolean a0) { return 0; }
    @Override public int setCameraTorchOn(boolean a0) { return 0; }
    @Override public int setCameraAutoFocusFaceModeEnabled(boolean a0) { return 0; }
    @Override public int setCameraExposureFactor(int a0) { return 0; }
    @Override public java.lang.String getCallId() { return null; }
    @Override public int rate(java.lang.String a0, int a1, java.lang.String a2) { return 0; }
    @Override public int complain(java.lang.String a0, java.lang.String a1) { return 0; }
    @Override public int setLogFile(java.lang.String a0) { return 0; }
    @Override public int setLogFilter(int a0) { return 0; }
    @Override public int setLogLevel(int a0) { return 0; }
    @Override public int setLogFileSize(long a0) { return 0; }
    @Override public java.lang.String uploadLogFile() { return null; }
    @Override public long getNativeHandle() { return 0; }
    @Override public long getNativeMediaPlayer(int a0) { return 0; }
    @Override public boolean enableHighPerfWifiMode(boolean a0) { return false; }
    @Override public int queryScreenCaptureCapability() { return 0; }
    @Override public void monitorHeadsetEvent(boolean a0) {}
    @Override public void monitorBluetoothHeadsetEvent(boolean a0) {}
    @Override public void setPreferHeadset(boolean a0) {}
    @Override public int setParameters(java.lang.String a0) { return 0; }
    @Override public java.lang.String getParameters(java.lang.String a0) { return null; }
    @Override public java.lang.String getParameter(java.lang.String a0, java.lang.String a1) { return null; }
    @Override public int registerMediaMetadataObserver(io.agora.rtc2.IMetadataObserver a0, int a1) { return 0; }
    @Override public int unregisterMediaMetadataObserver(io.agora.rtc2.IMetadataObserver a0, int a1) { return 0; }
    @Override public int startChannelMediaRelay(io.agora.rtc2.video.ChannelMediaRelayConfiguration a0) { return 0; }
    @Override public int updateChannelMediaRelay(io.agora.rtc2.video.ChannelMediaRelayConfiguration a0) { return 0; }
    @Override public int pauseAllChannelMediaRelay() { return 0; }
    @Override public int resumeAllChannelMediaRelay() { return 0; }
    @Override public int updateChannelMediaOptions(io.agora.rtc2.ChannelMediaOptions a0) { return 0; }
    @Override public int muteRecordingSignal(boolean a0) { return 0; }
    @Override public int setPlaybackAudioFrameBeforeMixingParameters(int a0, int a1) { return 0; }
    @Override public int enableAudioSpectrumMonitor(int a0) { return 0; }
    @Override public int disableAudioSpectrumMonitor() { return 0; }
    @Override public int registerAudioSpectrumObserver(io.agora.rtc2.audio.IAudioSpectrumObserver a0) { return 0; }
    @Override public int unRegisterAudioSpectrumObserver(io.agora.rtc2.audio.IAudioSpectrumObserver a0) { return 0; }
    @Override public double getEffectsVolume() { return 0; }
    @Override public int setEffectsVolume(double a0) { return 0; }
    @Override public int preloadEffect(int a0, java.lang.String a1) { return 0; }
    @Override public int preloadEffect(int a0, java.lang.String a1, int a2) { return 0; }
    @Override public int playEffect(int a0, java.lang.String a1, int a2, double a3, double a4, double a5, boolean a6) { return 0; }
    @Override public int playEffect(int a0, java.lang.String a1, int a2, double a3, double a4, double a5, boolean a6, int a7) { return 0; }
    @Override public int playAllEffects(int a0, double a1, double a2, double a3, boolean a4) { return 0; }
    @Override public int getVolumeOfEffect(int a0) { return 0; }
    @Override public int setVolumeOfEffect(int a0, double a1) { return 0; }
    @Override public int pauseEffect(int a0) { return 0; }
    @Override public int pauseAllEffects() { return 0; }
    @Override public int resumeEffect(int a0) { return 0; }
    @Override public int resumeAllEffects() { return 0; }
    @Override public int stopEffect(int a0) { return 0; }
    @Override public int stopAllEffects() { return 0; }
    @Override public int unloadEffect(int a0) { return 0; }
    @Override public int unloadAllEffects() { return 0; }
    @Override public int getEffectDuration(java.lang.String a0) { return 0; }
    @Override public int setEffectPosition(int a0, int a1) { return 0; }
    @Override public int getEffectCurrentPosition(int a0) { return 0; }
    @Override public int registerVideoEncodedFrameObserver(io.agora.rtc2.video.IVideoEncodedFrameObserver a0) { return 0; }
    @Override public int takeSnapshot(int a0, java.lang.String a1) { return 0; }
    @Override public int enableContentInspect(boolean a0, io.agora.rtc2.video.ContentInspectConfig a1) { return 0; }
    @Override public int setAudioOptionParams(java.lang.String a0) { return 0; }
    @Override public java.lang.String getAudioOptionParams() { return null; }
    @Override public int loadExtensionProvider(java.lang.String a0) { return 0; }
    @Override public int registerExtension(java.lang.String a0, java.lang.String a1, io.agora.rtc2.Constants.MediaSourceType a2) { return 0; }
    @Override public int enableExtension(java.lang.String a0, java.lang.String a1, boolean a2) { return 0; }
    @Override public int enableExtension(java.lang.String a0, java.lang.String a1, boolean a2, io.agora.rtc2.Constants.MediaSourceType a3) { return 0; }
    @Override public int enableExtension(java.lang.String a0, java.lang.String a1, io.agora.rtc2.ExtensionInfo a2, boolean a3) { return 0; }
    @Override public int setExtensionProperty(java.lang.String a0, java.lang.String a1, java.lang.String a2, java.lang.String a3) { return 0; }
    @Override public int setExtensionProperty(java.lang.String a0, java.lang.String a1, java.lang.String a2, java.lang.String a3, io.agora.rtc2.Constants.MediaSourceType a4) { return 0; }
    @Override public int setExtensionProperty(java.lang.String a0, java.lang.String a1, io.agora.rtc2.ExtensionInfo a2, java.lang.String a3, java.lang.String a4) { return 0; }
    @Override public java.lang.String getExtensionProperty(java.lang.String a0, java.lang.String a1, java.lang.String a2) { return null; }
    @Override public java.lang.String getExtensionProperty(java.lang.String a0, java.lang.String a1, java.lang.String a2, io.agora.rtc2.Constants.MediaSourceType a3) { return null; }
    @Override public java.lang.String getExtensionProperty(java.lang.String a0, java.lang.String a1, io.agora.rtc2.ExtensionInfo a2, java.lang.String a3) { return null; }
    @Override public int setExtensionProviderProperty(java.lang.String a0, java.lang.String a1, java.lang.String a2) { return 0; }
    @Override public int startScreenCapture(io.agora.rtc2.ScreenCaptureParameters a0) { return 0; }
    @Override public int setScreenCaptureScenario(io.agora.rtc2.Constants.ScreenScenarioType a0) { return 0; }
    @Override public int stopScreenCapture() { return 0; }
    @Override public int setVideoScenario(io.agora.rtc2.Constants.VideoScenario a0) { return 0; }
    @Override public int updateScreenCaptureParameters(io.agora.rtc2.ScreenCaptureParameters a0) { return 0; }
    @Override public io.agora.mediaplayer.IMediaPlayer createMediaPlayer() { return null; }
    @Override public io.agora.rtc2.AgoraMediaRecorder createMediaRecorder(io.agora.rtc2.RecorderStreamInfo a0) { return null; }
    @Override public void destroyMediaRecorder(io.agora.rtc2.AgoraMediaRecorder a0) {}
    @Override public io.agora.mediaplayer.IMediaPlayerCacheManager getMediaPlayerCacheManager() { return null; }
    @Override public io.agora.rtc2.IH265Transcoder getH265Transcoder() { return null; }
    @Override public int enableExternalAudioSourceLocalPlayback(boolean a0) { return 0; }
    @Override public int adjustCustomAudioPublishVolume(int a0, int a1) { return 0; }
    @Override public int adjustCustomAudioPlayoutVolume(int a0, int a1) { return 0; }
    @Override public int startRhythmPlayer(java.lang.String a0, java.lang.String a1, io.agora.rtc2.audio.AgoraRhythmPlayerConfig a2) { return 0; }
    @Override public int stopRhythmPlayer() { return 0; }
    @Override public int configRhythmPlayer(io.agora.rtc2.audio.AgoraRhythmPlayerConfig a0) { return 0; }
    @Override public int setDirectCdnStreamingAudioConfiguration(int a0) { return 0; }
    @Override public int setDirectCdnStreamingVideoConfiguration(io.agora.rtc2.video.VideoEncoderConfiguration a0) { return 0; }
    @Override public long getCurrentMonotonicTimeInMs() { return 0; }
    @Override public int startDirectCdnStreaming(io.agora.rtc2.IDirectCdnStreamingEventHandler a0, java.lang.String a1, io.agora.rtc2.DirectCdnStreamingMediaOptions a2) { return 0; }
    @Override public int stopDirectCdnStreaming() { return 0; }
    @Override public int updateDirectCdnStreamingMediaOptions(io.agora.rtc2.DirectCdnStreamingMediaOptions a0) { return 0; }
    @Override public int createCustomVideoTrack() { return 0; }
    @Override public int createCustomEncodedVideoTrack(io.agora.rtc2.EncodedVideoTrackOptions a0) { return 0; }
    @Override public int destroyCustomVideoTrack(int a0) { return 0; }
    @Override public int destroyCustomEncodedVideoTrack(int a0) { return 0; }
    @Override public int setCloudProxy(int a0) { return 0; }
    @Override public int setLocalAccessPoint(io.agora.rtc2.proxy.LocalAccessPointConfiguration a0) { return 0; }
    @Override public int enableCustomAudioLocalPlayback(int a0, boolean a1) { return 0; }
    @Override public int SetAdvancedAudioOptions(io.agora.rtc2.audio.AdvancedAudioOptions a0) { return 0; }
    @Override public int setAVSyncSource(java.lang.String a0, int a1) { return 0; }
    @Override public int enableVideoImageSource(boolean a0, io.agora.rtc2.video.ImageTrackOptions a1) { return 0; }
    @Override public int enableWirelessAccelerate(boolean a0) { return 0; }
    @Override public int getNetworkType() { return 0; }
    @Override public long getNtpWallTimeInMs() { return 0; }
    @Override public int startMediaRenderingTracing() { return 0; }
    @Override public int enableInstantMediaRendering() { return 0; }
    @Override public int setupAudioAttributes(android.media.AudioAttributes a0) { return 0; }
    @Override public boolean isFeatureAvailableOnDevice(int a0) { return false; }

    /** The effects of the engine: kept by id and volume; no sound is played. */
    private static class DeviceAudioEffectManager implements IAudioEffectManager {
        private final java.util.Set<Integer> loaded = new java.util.HashSet<>();
        private double volume = 100;

        @Override public double getEffectsVolume() { return volume; }
        @Override public int setEffectsVolume(double v) { volume = v; return 0; }
        @Override public int setVolumeOfEffect(int id, double v) { return 0; }
        @Override public int playEffect(int id, String path, int loop, double pitch, double pan, double gain) { loaded.add(id); return 0; }
        @Override public int playEffect(int id, String path, int loop, double pitch, double pan, double gain, boolean publish) { loaded.add(id); return 0; }
        @Override public int playEffect(int id, String path, int loop, double pitch, double pan, double gain, boolean publish, int startPos) { loaded.add(id); return 0; }
        @Override public int stopEffect(int id) { return 0; }
        @Override public int stopAllEffects() { return 0; }
        @Override public int preloadEffect(int id, String path) { loaded.add(id); return 0; }
        @Override public int preloadEffect(int id, String path, int startPos) { loaded.add(id); return 0; }
        @Override public int unloadEffect(int id) { loaded.remove(id); return 0; }
        @Override public int pauseEffect(int id) { return 0; }
        @Override public int pauseAllEffects() { return 0; }
        @Override public int resumeEffect(int id) { return 0; }
        @Override public int resumeAllEffects() { return 0; }
    }
}
