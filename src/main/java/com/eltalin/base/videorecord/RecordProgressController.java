/*
 * Times a recording against the shortest and longest clip (RecordActivity.MIN_DURATION / MAX_DURATION): while it
 * runs, the progress view shows the recorded share, and the listener hears when the shortest length is passed and
 * when the longest is reached.
 */
package com.eltalin.base.videorecord;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Chronometer;

public class RecordProgressController {
    private static final long TICK = 50;

    private RecordProgressView progressView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RecordingLengthChangedListener listener;
    private boolean running;
    private boolean recording;
    private long segmentStart;
    private long recordedTime;
    private boolean minPassed;
    private boolean maxPassed;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            update();
            handler.postDelayed(this, TICK);
        }
    };

    /** The chronometer shows the time itself (RecordActivity starts and stops it). */
    public RecordProgressController(RecordProgressView progressView, Chronometer chronometer) {
        this.progressView = progressView;
    }

    public void setRecordingLengthChangedListener(RecordingLengthChangedListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (!running) {
            running = true;
            handler.post(tick);
        }
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public void release() {
        stop();
        progressView = null;
    }

    /** A new clip: the time counts from zero. */
    public void startRecording() {
        recordedTime = 0;
        minPassed = false;
        maxPassed = false;
        segmentStart = SystemClock.elapsedRealtime();
        recording = true;
        update();
    }

    public void stopRecording() {
        if (recording) {
            recordedTime = SystemClock.elapsedRealtime() - segmentStart;
            recording = false;
            update();
        }
    }

    public long getRecordedTime() {
        return recording ? SystemClock.elapsedRealtime() - segmentStart : recordedTime;
    }

    public boolean isPassMinPoint() {
        return getRecordedTime() >= RecordActivity.MIN_DURATION;
    }

    private void update() {
        long time = Math.min(getRecordedTime(), RecordActivity.MAX_DURATION);
        if (progressView != null) {
            progressView.setProgress(time / (float) RecordActivity.MAX_DURATION);
        }
        if (!recording || listener == null) {
            return;
        }
        if (!minPassed && time >= RecordActivity.MIN_DURATION) {
            minPassed = true;
            listener.passMinPoint(true);
        }
        if (!maxPassed && time >= RecordActivity.MAX_DURATION) {
            maxPassed = true;
            listener.passMaxPoint();
        }
    }

    public interface RecordingLengthChangedListener {
        void passMaxPoint();

        void passMinPoint(boolean passed);
    }
}
