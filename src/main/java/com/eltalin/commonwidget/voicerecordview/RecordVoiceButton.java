/*
 * Hold-to-talk: pressing records the microphone into the set folder and name (AAC in .m4a), lifting sends it to the
 * listener with its length, lifting on the cancel side drops it, lifting on the preview side keeps it for the preview's
 * send or cancel. The controller view gets the gesture's positions.
 */
package com.eltalin.commonwidget.voicerecordview;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

import java.io.File;

public class RecordVoiceButton extends AppCompatButton {
    private RecordControllerView controller;
    private RecordButtonListener listener;
    private String folder;
    private String fileName;
    private File recordFile;
    private MediaRecorder recorder;
    private long startTime;
    private int duration;

    public RecordVoiceButton(Context context) {
        super(context);
    }

    public RecordVoiceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRecordController(RecordControllerView controller) {
        this.controller = controller;
    }

    public void setRecordVoiceListener(RecordButtonListener listener) {
        this.listener = listener;
    }

    public void setVoicePath(String folder, String fileName) {
        this.folder = folder;
        this.fileName = fileName;
    }

    public File getRecordFile() {
        return recordFile;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRecord();
                if (controller != null) controller.onActionDown();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (controller != null) controller.onActionMove(event.getRawX());
                return true;
            case MotionEvent.ACTION_UP:
                int state = controller != null ? controller.onActionUp() : RecordControllerView.STATE_HOLD;
                if (state == RecordControllerView.STATE_CANCEL) cancelRecord();
                else if (state == RecordControllerView.STATE_PREVIEW) stopRecorder();
                else finishRecord(false);
                return true;
            case MotionEvent.ACTION_CANCEL:
                cancelRecord();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void startRecord() {
        if (listener != null) listener.onRecordStart();
        File dir = new File(folder != null ? folder : getContext().getCacheDir() + "/voice");
        dir.mkdirs();
        recordFile = new File(dir, (fileName != null ? fileName : String.valueOf(System.currentTimeMillis())) + ".m4a");
        startTime = System.currentTimeMillis();
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(recordFile.getPath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            if (recorder != null) recorder.release();
            recorder = null;
            recordFile.delete();
            recordFile = null;
        }
    }

    private void stopRecorder() {
        duration = (int) ((System.currentTimeMillis() - startTime) / 1000);
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException ignored) {
                // stopped before any sound was taken
                if (recordFile != null) recordFile.delete();
                recordFile = null;
            }
            recorder.release();
            recorder = null;
        }
    }

    /** Ends the recording and hands it to the listener; fromTimer: the longest recording ran out. */
    public void finishRecord(boolean fromTimer) {
        stopRecorder();
        if (listener != null && recordFile != null) listener.onRecordFinish(recordFile, duration);
    }

    /** The preview's send: the kept recording goes to the listener. */
    public void sendRecord() {
        if (listener != null && recordFile != null) listener.onRecordFinish(recordFile, duration);
    }

    public void cancelRecord() {
        stopRecorder();
        if (recordFile != null) recordFile.delete();
        if (listener != null) listener.onRecordCancel();
    }
}
