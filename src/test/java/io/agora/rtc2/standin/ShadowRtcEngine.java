// Robolectric shadow of io.agora.rtc2.RtcEngine's factory: where create would load Agora's native engine (for
// Android devices only), it hands in the device stand-in engine of stubs/.
package io.agora.rtc2.standin;

import android.content.Context;

import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.RtcEngineConfig;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(RtcEngine.class)
public class ShadowRtcEngine {

    @Implementation
    protected static RtcEngine create(RtcEngineConfig config) {
        return config == null ? null : DeviceRtcEngine.obtain(config.mContext, config.mAppId, config.mEventHandler);
    }

    @Implementation
    protected static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        return DeviceRtcEngine.obtain(context, appId, handler);
    }

    @Implementation
    protected static void destroy() {
        DeviceRtcEngine.release();
    }
}
