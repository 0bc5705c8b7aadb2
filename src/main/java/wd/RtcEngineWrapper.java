/*
 * The Agora engine of the one-to-one calls with the event handlers the call screens add to it:
 * handlers added before the engine exists are handed to it once it is created, and release()
 * destroys the engine.
 */
package wd;

import android.content.Context;

import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RtcEngineWrapper {
    private final List<IRtcEngineEventHandler> handlers = new CopyOnWriteArrayList<>();
    private RtcEngine rtcEngine;

    /** Creates the engine (once) for the given app id; null when the engine cannot start. */
    public RtcEngine create(Context context, String appId) {
        if (rtcEngine == null) {
            try {
                rtcEngine = RtcEngine.create(context, appId, null);
            } catch (Exception e) {
                util.AresLogger.e("RtcEngine.create", e);
                return null;
            }
            MicStateHolder.rtcEngine = rtcEngine;
            if (rtcEngine != null) {
                for (IRtcEngineEventHandler handler : handlers) {
                    rtcEngine.addHandler(handler);
                }
            }
        }
        return rtcEngine;
    }

    public RtcEngine getRtcEngine() {
        return rtcEngine;
    }

    public void addHandler(IRtcEngineEventHandler handler) {
        if (handler == null || handlers.contains(handler)) {
            return;
        }
        handlers.add(handler);
        if (rtcEngine != null) {
            rtcEngine.addHandler(handler);
        }
    }

    public void removeHandler(IRtcEngineEventHandler handler) {
        handlers.remove(handler);
        if (rtcEngine != null) {
            rtcEngine.removeHandler(handler);
        }
    }

    /** Leaves any channel and destroys the engine; the handlers stay for the next engine. */
    public void release() {
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
            rtcEngine = null;
            MicStateHolder.rtcEngine = null;
            RtcEngine.destroy();
        }
    }
}
