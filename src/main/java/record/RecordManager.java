/*
 * Records the microphone into a file of the app's cache (one recording at a time) and tells its
 * callbacks when a recording starts and stops; getFilePath is the last recording's file.
 */
package record;

import android.media.MediaRecorder;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import util.AppContext;
import util.AresLogger;

public class RecordManager {
    private static final RecordManager instance = new RecordManager();
    private final List<RecordCallback> callbacks = new CopyOnWriteArrayList<>();
    private MediaRecorder recorder;
    private String filePath;

    public interface RecordCallback {
        void startRecord();

        void stopRecord();
    }

    public static RecordManager getInstance() {
        return instance;
    }

    public void addCallback(RecordCallback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(RecordCallback callback) {
        callbacks.remove(callback);
    }

    public String getFilePath() {
        return filePath;
    }

    public synchronized void startRecord() {
        stopRecorder();
        File file = new File(AppContext.getContext().getCacheDir(), "record_" + System.currentTimeMillis() + ".m4a");
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            filePath = file.getAbsolutePath();
        } catch (Exception e) {
            AresLogger.e("record not started", e);
            recorder = null;
            return;
        }
        for (RecordCallback callback : callbacks) {
            callback.startRecord();
        }
    }

    public synchronized void stopRecord() {
        if (recorder == null) {
            return;
        }
        stopRecorder();
        for (RecordCallback callback : callbacks) {
            callback.stopRecord();
        }
    }

    private void stopRecorder() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                AresLogger.e("record stopped too early", e);
            }
            recorder.release();
            recorder = null;
        }
    }
}
