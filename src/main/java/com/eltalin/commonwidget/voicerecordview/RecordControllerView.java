/*
 * The bar above the hold-to-talk button: while a recording is held it tells its listener the gesture's state (started,
 * held, over the cancel side, over the preview side, reset) from the finger's x position across its width.
 */
package com.eltalin.commonwidget.voicerecordview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RecordControllerView extends View {
    public interface ControllerListener {
        void onStart();

        void onHold();

        void onCancelHint();

        void onShowPreview();

        void onReset();
    }

    public static final int STATE_HOLD = 0, STATE_CANCEL = 1, STATE_PREVIEW = 2;

    private ControllerListener listener;
    private int width;
    private int state = STATE_HOLD;

    public RecordControllerView(Context context) {
        super(context);
    }

    public RecordControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setOnControllerListener(ControllerListener listener) {
        this.listener = listener;
    }

    public void onActionDown() {
        state = STATE_HOLD;
        if (listener != null) listener.onStart();
    }

    /** The finger at x: the left quarter is the cancel side, the right quarter the preview side. */
    public void onActionMove(float x) {
        int w = width > 0 ? width : getWidth();
        int next = x < w / 4f ? STATE_CANCEL : x > w * 3 / 4f ? STATE_PREVIEW : STATE_HOLD;
        if (next == state || listener == null) {
            state = next;
            return;
        }
        state = next;
        if (next == STATE_CANCEL) listener.onCancelHint();
        else if (next == STATE_HOLD) listener.onHold();
    }

    /** The finger lifted: returns the state it was lifted in; the preview side shows the preview, the others reset. */
    public int onActionUp() {
        int last = state;
        if (listener != null) {
            if (last == STATE_PREVIEW) listener.onShowPreview();
            else listener.onReset();
        }
        state = STATE_HOLD;
        return last;
    }
}
