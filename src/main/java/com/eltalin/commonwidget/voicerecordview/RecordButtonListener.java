/*
 * The hold-to-talk button's recording steps: started, finished (file and seconds), cancelled.
 */
package com.eltalin.commonwidget.voicerecordview;

import java.io.File;

public interface RecordButtonListener {
    void onRecordStart();

    void onRecordFinish(File audioFile, int duration);

    void onRecordCancel();
}
