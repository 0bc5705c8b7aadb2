/*
 * Shows a front-camera preview on a SurfaceView and hands NV21 frames to subclass hooks on a
 * private worker thread. startPreview starts shake detection, creates the worker HandlerThread and
 * its Handler, then opens and configures the camera, which feeds frames into
 * onPreviewFrame(byte[], Camera). That callback drops the first few frames, any frame that arrives
 * while the device is shaking, and any frame that arrives while an earlier one is still being
 * processed. Otherwise it posts a copy to the worker, which calls the abstract onPreviewFrame with
 * the preview size. Surface callbacks restart or tear down the preview, and stopPreview releases
 * the camera and quits the worker.
 */
package com.netease.nis.alivedetected.view;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.netease.nis.alivedetected.AliveDetector;
import com.netease.nis.alivedetected.utils.ErrorReporter;
import com.netease.nis.alivedetected.utils.ShakeDetector;
import com.netease.nis.basesdk.Logger;

import java.io.IOException;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class CameraPreview extends SurfaceView
        implements SurfaceHolder.Callback, Camera.PreviewCallback, ShakeDetector.ShakeListener {
    /**
     * The worker handler does not check this code and treats the obj of every message it receives
     * as a frame.
     */
    private static final int MSG_PREVIEW_FRAME = 0x0b;
    private static final String TAG = "CameraPreview";
    private final Context context;
    private Camera camera;
    private SurfaceHolder surfaceHolder;
    private HandlerThread workThread;
    private Handler handler;
    private Camera.Parameters cameraParameters;
    /**
     * The first five camera callbacks only increment this counter; later callbacks go on to the
     * frame logic.
     */
    private int skippedFrames;
    private ShakeDetector shakeDetector;
    /**
     * Set by the shake listener and read in the camera frame callback; while true, frames are not
     * forwarded and onShaking is called instead.
     */
    private boolean shaking;
    private boolean isFirstSurfaceChange = true;
    /**
     * A single-slot gate between the camera thread and the worker, where 1 means the worker is
     * idle. The frame callback takes the slot with compareAndSet(1, 0) before posting, and the
     * worker puts it back in finally. So at most one copied frame is queued or in flight, and
     * extra frames are dropped instead of piling up.
     */
    private final AtomicInteger pendingFrames = new AtomicInteger(1);

    public CameraPreview(Context context) {
        super(context);
        this.context = context;
        initHolder();
    }

    /**
     * Runs in stages: open, orientation and parameters, preview display, then buffer and start. A
     * failure in any stage logs, reports error code "7" with the current token, calls
     * onCameraStatus(false, ...) and returns early. Only a full pass calls onCameraStatus(true,
     * ...).
     */
    private void openCamera() {
        // Releasing first means a repeat call closes the previous Camera instead of opening a
        // second one.
        releaseCamera();
        int cameraId = CameraHelper.getFrontCameraId();

        try {
            camera = Camera.open(cameraId);
            Logger.d(TAG, "frontCameraId:" + cameraId);
        } catch (RuntimeException ex) {
            Logger.e(TAG, "open camera failed:" + ex.getMessage());
            ErrorReporter.getInstance().report("7", AliveDetector.getInstance().getToken(), "",
                    "open camera failed:" + ex.getMessage() + cameraId,"");
            onCameraStatus(false, "打开相机失败" + ex.getMessage());
            return;
        }

        CameraHelper.setDisplayOrientation(getContext(), cameraId, camera);
        try {
            cameraParameters = camera.getParameters();
            // The view's measured width and height are passed in; before layout both are 0.
            Camera.Size closelySize = CameraHelper.getClosestPreviewSize(camera,
                    cameraParameters.getSupportedPreviewSizes(), getMeasuredWidth(), getMeasuredHeight());
            Logger.d(TAG, "surfaceView width:"+getWidth() + " surfaceView height:" + getHeight() + " choose width:"+closelySize.width + " choose height:" + closelySize.height);
            cameraParameters.setPreviewSize(closelySize.width, closelySize.height);
            final List<String> supportedFocusModes = cameraParameters.getSupportedFocusModes();
            if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else {
                Logger.d(TAG, "不支持自动对焦");
            }
            // NV21 is fixed here because the buffer sizing below and the abstract frame hook both
            // assume it.
            cameraParameters.setPreviewFormat(ImageFormat.NV21);
            camera.setParameters(cameraParameters);
        } catch (Exception ex) {
            Logger.e(TAG, ex.getMessage());
            ErrorReporter.getInstance().report("7", AliveDetector.getInstance().getToken(), "",
                    "setParameters" + ex.getMessage(),"");
            onCameraStatus(false, "设置相机参数失败" + ex.getMessage());
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceHolder);
        } catch (IOException ex) {
            Logger.e(TAG, "setPreviewDisplay failed:" + ex.getMessage());
            ErrorReporter.getInstance().report("7", AliveDetector.getInstance().getToken(), "",
                    "setPreviewDisplay" + ex.getMessage(),"");
            onCameraStatus(false, "设置相机预览View失败" + ex.getMessage());
            return;
        }
        try {
            Camera.Size previewSize = cameraParameters.getPreviewSize();
            // NV21 uses 12 bits per pixel, so a 640x480 preview needs 640*480*12/8 = 460800 bytes.
            int dataPackSize = previewSize.width * previewSize.height
                    * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8;
            // Only one buffer is registered and onPreviewFrame hands it back after each frame, so
            // the camera cannot deliver the next frame until that callback returns.
            camera.addCallbackBuffer(new byte[dataPackSize]);
            camera.setPreviewCallbackWithBuffer(this);
            camera.startPreview();
        } catch (Exception ex) {
            Logger.e(TAG, "startPreview failed:" + ex.getMessage());
            ErrorReporter.getInstance().report("7", AliveDetector.getInstance().getToken(), "",
                    "startPreview" + ex.getMessage(),"");
            onCameraStatus(false, "相机开始预览失败" + ex.getMessage());
            return;
        }
        onCameraStatus(true, "打开相机成功");
    }


    /**
     * Does nothing when the surface is absent or no camera is open. A failed stop is logged and
     * ignored, so the restart on the current holder is still tried.
     */
    private void refreshCamera() {
        if (surfaceHolder.getSurface() == null || camera == null) {
            return;
        }
        try {
            camera.stopPreview();
        } catch (Exception e) {
            Logger.e(TAG, "refreshCamera:" + e.getMessage());
        }
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (IOException e) {
            Logger.e(TAG, "refreshCamera:" + e.getMessage());
        }
    }

    /**
     * Synchronized. Each teardown step has its own try, so a failing stop still reaches release,
     * and the field is nulled so that openCamera and getParameters see no camera.
     */
    private synchronized void releaseCamera() {
        if (camera != null) {
            try {
                camera.setPreviewCallback(null);
            } catch (Exception ex) {
                Logger.e(TAG, ex.getMessage());
            }
            try {
                camera.stopPreview();
            } catch (Exception ex) {
                Logger.e(TAG, ex.getMessage());
            }
            try{
                camera.release();
            }catch (Exception e){
                Logger.e(TAG, e.getMessage());
            }
            camera = null;
        }
    }

    /**
     * Reads fresh Parameters from the open camera rather than returning the cached
     * cameraParameters, and returns null when no camera is open.
     */
    public Camera.Parameters getParameters(){
        return camera != null ? camera.getParameters() : null;
    }

    @Override
    public void onPreviewFrame(byte[] bytes, Camera camera) {
        if (skippedFrames < 5) {
            skippedFrames++;
        } else if (bytes != null && handler != null && workThread != null
                && workThread.isAlive() && !workThread.isInterrupted()) {
            if (!shaking) {
                if (pendingFrames.compareAndSet(1, 0)) {
                    // The frame is cloned because the same buffer goes back to the camera at the
                    // end of this method and is overwritten by the next frame while the worker may
                    // still be reading it.
                    handler.sendMessage(handler.obtainMessage(MSG_PREVIEW_FRAME, bytes.clone()));
                }
            } else {
                Logger.i("手机抖动，请保持稳定");
                onShaking();
            }
        }
        // The buffer is returned on every path, including skipped and shaking frames; without it
        // the single-buffer preview would stop delivering frames.
        camera.addCallbackBuffer(bytes);
    }

    @Override
    public void onShake(boolean isShaking) {
        shaking = isShaking;
    }

    /**
     * The worker thread and handler are created before the camera is opened, so the handler exists
     * by the time frames arrive. The gate is reset to 1 so a 0 left by an earlier run cannot block
     * all frames.
     */
    public void startPreview() {
        Logger.d(TAG, "==============startPreview==============");
        if (context != null) {
            shakeDetector = new ShakeDetector(context);
            shakeDetector.setShakeListener(this);
            shakeDetector.start();
        }
        onPreviewStarted();
        pendingFrames.set(1);
        workThread = new HandlerThread("work");
        workThread.start();
        handler = new Handler(workThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    byte[] bytes = (byte[]) msg.obj;
                    if (bytes != null) {
                        // Width and height come from the cached cameraParameters applied in
                        // openCamera.
                        onPreviewFrame(camera, bytes, cameraParameters.getPreviewSize().width,
                                cameraParameters.getPreviewSize().height);
                    }
                } catch (Exception e) {
                    Logger.e(TAG, e.getMessage());
                } finally {
                    // Reopening the gate in finally lets the next frame through even when the
                    // subclass hook throws.
                    pendingFrames.set(1);
                }
            }
        };
        if (camera == null) {
            openCamera();
        }
    }

    /**
     * The camera is released first, which removes the frame callback, before the worker quits.
     * Clearing the handler queue drops frames that were posted but not yet handled.
     * onPreviewStopped runs only if a worker was ever created.
     */
    public void stopPreview() {
        Logger.d(TAG, "==============stopPreview==============");
        releaseCamera();
        if (shakeDetector != null) {
            shakeDetector.stop();
        }
        if (workThread != null) {
            workThread.quit();
            workThread.interrupt();
            handler.removeCallbacksAndMessages(null);
            onPreviewStopped();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Logger.d(TAG, "==============surfaceChanged==============");
        if (!isFirstSurfaceChange){
            refreshCamera();
        }
        // onSurfaceReady runs on every surface change, including the first one.
        onSurfaceReady();
        isFirstSurfaceChange = false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        Logger.d(TAG, "==============surfaceCreated==============");
        onSurfaceCreated();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Logger.d(TAG, "==============surfaceDestroyed==============");
        // Removing the callback means this view receives no further holder callbacks once the
        // surface is gone.
        surfaceHolder.removeCallback(this);
        stopPreview();
        onSurfaceDestroyed();
    }

    private void initHolder() {
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
    }

    public abstract void onSurfaceReady();

    public abstract void onSurfaceDestroyed();

    public abstract void onSurfaceCreated();

    public abstract void onPreviewStarted();

    public abstract void onPreviewStopped();

    /**
     * Called on the worker thread with a private copy of one NV21 frame, together with the preview
     * size from the applied parameters.
     */
    public abstract void onPreviewFrame(Camera camera, byte[] yuvFrame, int width, int height);

    /**
     * Called from openCamera on the thread that called startPreview. It receives true with a
     * success message, or false with the failing stage plus the exception message.
     */
    public abstract void onCameraStatus(boolean success, String error);

    /**
     * Called from the camera frame callback for each frame after the first five that arrives while
     * shaking.
     */
    public abstract void onShaking();

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initHolder();
    }

    public CameraPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initHolder();
    }


    /**
     * Orders sizes by pixel area. For 1280x720 (921600) against 640x480 (307200) it returns -1, so
     * the bigger size comes first; 800x600 and 600x800 compare as 0.
     */
    public static class CameraSizeComparator implements Comparator<Camera.Size> {
        @Override
        public int compare(Camera.Size size, Camera.Size size2) {
            // used for descending sort
            int areaSize1 = size.height * size.width;
            int areaSize2 = size2.height * size2.width;
            if (areaSize2 < areaSize1) {
                return -1;
            }
            if (areaSize2 > areaSize1) {
                return 1;
            }
            return 0;
        }
    }

}
