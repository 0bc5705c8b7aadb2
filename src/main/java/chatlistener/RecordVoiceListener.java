/*
 * The voice recording's steps, told to the chat screen: start, finish (file and seconds), cancel, sliding out of and
 * back into the cancel area, and the preview's cancel and send.
 */
package chatlistener;

import java.io.File;

public interface RecordVoiceListener {
    void onStartRecord();

    void onFinishRecord(File file, int seconds);

    void onCancelRecord();

    void onSlideBack();

    void onSlideOut();

    default void onPreviewCancel() {
    }

    default void onPreviewSend() {
    }
}
