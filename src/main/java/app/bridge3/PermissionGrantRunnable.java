package app.bridge3;

import io.flutter.plugin.common.MethodChannel;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

/**
 * Asks the Flutter side for camera and microphone access and hands the answer to `handler`.
 */
public final class PermissionGrantRunnable implements Runnable {
    public final PermissionResultHandler handler;
    public final boolean camera;
    public final boolean microphone;

    public PermissionGrantRunnable(PermissionResultHandler handler, boolean camera, boolean microphone) {
        super();
        this.handler = handler;
        this.camera = camera;
        this.microphone = microphone;
    }

    @Override
    public void run() {
        PermissionResultHandler handler = this.handler;
        boolean camera = this.camera;
        boolean microphone = this.microphone;
        MethodChannel channel = UiHandlerHolder.eventSink;
        // Without a channel the request is denied at once, so the handler always receives a
        // result.
        if(channel == null) {
            handler.invoke(false);
            return;
        }

        // The reply goes through `ChannelResultHandler` with kind 0 and this handler.
        channel.invokeMethod("requestWebPermissions", MapsKt.mapOf(TuplesKt.to("camera", Boolean.valueOf(camera)), TuplesKt.to("microphone", Boolean.valueOf(microphone))), new ChannelResultHandler(0, handler));
    }
}
