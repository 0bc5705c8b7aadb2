// Stand-in for NetEase's liveness detector (com.netease.nis.alivedetected, not served). The real SDK
// gets an action sequence and a token from NetEase's service, reads the actions from the camera frames
// with its native face engine and has the service check the result. Neither the service nor the engine
// exists here, so this detector does what a device without them does: it opens the camera through the
// preview, reports ready and the one action every sequence starts with (look straight ahead), receives
// frames without recognising any action, and reports overtime when the time-out runs out (an error when
// the camera cannot be opened). It never reports a pass and never gets a token.
package com.netease.nis.alivedetected;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AliveDetector {
    private static final AliveDetector INSTANCE = new AliveDetector();
    private static final int ERROR_CAMERA = 3;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable overTime = this::onOverTime;
    private volatile boolean detecting;
    private Context context;
    private NISCameraPreview cameraPreview;
    private String businessId;
    private DetectedListener listener;
    private boolean debugMode;
    private int sensitivity;
    private long timeOut = 120_000L;
    private String token;

    public static AliveDetector getInstance() {
        return INSTANCE;
    }

    // The SDK's accessor for its detecting flag, under the name the code calls.
    public static void d(AliveDetector detector, boolean value) {
        detector.detecting = value;
    }

    public boolean isDetecting() {
        return detecting;
    }

    public Context getContext() {
        return context;
    }

    public String getToken() {
        return token;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void init(Context context, NISCameraPreview cameraPreview, String businessId) {
        this.context = context;
        this.cameraPreview = cameraPreview;
        this.businessId = businessId;
    }

    public void setDetectedListener(DetectedListener listener) {
        this.listener = listener;
    }

    public void setSensitivity(int sensitivity) {
        this.sensitivity = sensitivity;
    }

    public void setTimeOut(long timeOut) {
        this.timeOut = timeOut;
    }

    public void startDetect() {
        if (cameraPreview == null) return;
        detecting = true;
        mainHandler.removeCallbacks(overTime);
        cameraPreview.startPreview();
    }

    public void stopDetect() {
        detecting = false;
        mainHandler.removeCallbacks(overTime);
        if (cameraPreview != null) cameraPreview.stopPreview();
    }

    public void destroy() {
        stopDetect();
        listener = null;
        cameraPreview = null;
        context = null;
    }

    void onCameraStatus(boolean success, String error) {
        mainHandler.post(() -> {
            if (!detecting) return;
            DetectedListener l = listener;
            if (!success) {
                detecting = false;
                if (l != null) l.onError(ERROR_CAMERA, error, token);
                return;
            }
            if (l != null) {
                l.onReady(true);
                l.onActionCommands(new ActionType[]{ActionType.ACTION_STRAIGHT_AHEAD});
                l.onStateTipChanged(ActionType.ACTION_STRAIGHT_AHEAD, ActionType.ACTION_STRAIGHT_AHEAD.getActionTip());
            }
            mainHandler.postDelayed(overTime, timeOut);
        });
    }

    /** A camera frame; without the face engine no action is recognised in it. */
    void onFrame(byte[] yuvFrame, int width, int height) {
    }

    void onShaking() {
        mainHandler.post(() -> {
            if (detecting && listener != null) listener.onStateTipChanged(ActionType.ACTION_ERROR, "请保持手机稳定");
        });
    }

    private void onOverTime() {
        if (!detecting) return;
        stopDetect();
        if (listener != null) listener.onOverTime();
    }
}
