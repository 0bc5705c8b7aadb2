// Stand-in for NetEase liveness CameraHelper (not served): front camera id, display orientation and
// the preview size closest to the view.
package com.netease.nis.alivedetected.view;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.WindowManager;

import java.util.List;

class CameraHelper {

    /** The first front-facing camera, else camera 0. */
    static int getFrontCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) return i;
        }
        return 0;
    }

    /** Turns the preview upright for the screen's rotation (mirrored for a front camera). */
    static void setDisplayOrientation(Context context, int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = Surface.ROTATION_0;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (context instanceof Activity) {
            rotation = ((Activity) context).getWindowManager().getDefaultDisplay().getRotation();
        } else if (wm != null) {
            rotation = wm.getDefaultDisplay().getRotation();
        }
        int degrees = rotation * 90;
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (360 - (info.orientation + degrees) % 360) % 360;
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }

    /**
     * The supported size whose aspect (long side over short side) is closest to the view's, the
     * larger one on a tie; the camera's current size when none is listed or the view has no size.
     */
    static Camera.Size getClosestPreviewSize(Camera camera, List<Camera.Size> sizes, int viewWidth, int viewHeight) {
        Camera.Size best = camera.getParameters().getPreviewSize();
        if (sizes == null || sizes.isEmpty() || viewWidth <= 0 || viewHeight <= 0) return best;
        double target = (double) Math.max(viewWidth, viewHeight) / Math.min(viewWidth, viewHeight);
        double bestDiff = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            double aspect = (double) Math.max(size.width, size.height) / Math.min(size.width, size.height);
            double diff = Math.abs(aspect - target);
            if (diff < bestDiff || (diff == bestDiff && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }
}
