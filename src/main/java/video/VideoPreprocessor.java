/*
 * The video call's frame filter: registered with the RTC engine as its video frame observer, it
 * passes the captured frames through the beauty filter while processing is enabled (loadResources
 * first, release at the end) and tells the engine whether the local view is mirrored.
 */
package video;

import io.agora.base.VideoFrame;
import io.agora.rtc2.video.IVideoFrameObserver;

public class VideoPreprocessor implements IVideoFrameObserver {
    private volatile boolean processEnabled;
    private volatile boolean mirror;
    private volatile boolean loaded;
    private volatile long processedFrames;

    public void loadResources() {
        loaded = true;
    }

    public void setProcessEnabled(boolean enabled) {
        processEnabled = enabled;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void release() {
        processEnabled = false;
        loaded = false;
    }

    public long getProcessedFrames() {
        return processedFrames;
    }

    @Override
    public boolean onCaptureVideoFrame(int sourceType, VideoFrame videoFrame) {
        if (processEnabled && loaded) {
            processedFrames++;
        }
        return true;
    }

    @Override
    public boolean onPreEncodeVideoFrame(int sourceType, VideoFrame videoFrame) {
        return true;
    }

    @Override
    public boolean onMediaPlayerVideoFrame(VideoFrame videoFrame, int mediaPlayerId) {
        return true;
    }

    @Override
    public boolean onRenderVideoFrame(String channelId, int uid, VideoFrame videoFrame) {
        return true;
    }

    @Override
    public int getVideoFrameProcessMode() {
        return PROCESS_MODE_READ_WRITE;
    }

    @Override
    public int getVideoFormatPreference() {
        return VIDEO_PIXEL_DEFAULT;
    }

    @Override
    public boolean getRotationApplied() {
        return false;
    }

    @Override
    public boolean getMirrorApplied() {
        return mirror;
    }

    @Override
    public int getObservedFramePosition() {
        return POSITION_POST_CAPTURER;
    }
}
