// Stand-in for NetEase liveness NISCameraPreview (not served): the SDK's camera view, the vendored
// CameraPreview made concrete; it hands the camera's state and frames to the AliveDetector.
package com.netease.nis.alivedetected;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;

import com.netease.nis.alivedetected.view.CameraPreview;

public class NISCameraPreview extends CameraPreview {

    public NISCameraPreview(Context context) {
        super(context);
    }

    public NISCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NISCameraPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onSurfaceReady() {
    }

    @Override
    public void onSurfaceDestroyed() {
    }

    @Override
    public void onSurfaceCreated() {
    }

    @Override
    public void onPreviewStarted() {
    }

    @Override
    public void onPreviewStopped() {
    }

    @Override
    public void onPreviewFrame(Camera camera, byte[] yuvFrame, int width, int height) {
        AliveDetector.getInstance().onFrame(yuvFrame, width, height);
    }

    @Override
    public void onCameraStatus(boolean success, String error) {
        AliveDetector.getInstance().onCameraStatus(success, error);
    }

    @Override
    public void onShaking() {
        AliveDetector.getInstance().onShaking();
    }
}
