// Stand-in for FaceUnity's CameraRenderer (not served): draws the camera through the render kit on a
// GLSurfaceView. There is no camera or GL thread on this host: the renderer reports the surface
// lifecycle the screens wait for (created and sized on resume, destroyed on pause and destroy), on
// the main thread, and delivers no frames (onRenderBefore/onRenderAfter are never called).
package com.faceunity.core.renderer;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.faceunity.core.entity.FUCameraConfig;
import com.faceunity.core.listener.OnGlRendererListener;

public class CameraRenderer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final GLSurfaceView glSurfaceView;
    private final FUCameraConfig cameraConfig;
    private final OnGlRendererListener glRendererListener;
    private boolean surfaceCreated;

    public CameraRenderer(GLSurfaceView glSurfaceView, FUCameraConfig cameraConfig, OnGlRendererListener glRendererListener) {
        this.glSurfaceView = glSurfaceView;
        this.cameraConfig = cameraConfig;
        this.glRendererListener = glRendererListener;
    }

    public void onResume() {
        handler.post(() -> {
            if (surfaceCreated) return;
            surfaceCreated = true;
            if (glRendererListener == null) return;
            glRendererListener.onSurfaceCreated();
            int width = glSurfaceView != null && glSurfaceView.getWidth() > 0 ? glSurfaceView.getWidth() : cameraConfig.cameraHeight;
            int height = glSurfaceView != null && glSurfaceView.getHeight() > 0 ? glSurfaceView.getHeight() : cameraConfig.cameraWidth;
            glRendererListener.onSurfaceChanged(width, height);
        });
    }

    public void onPause() {
        handler.post(this::destroySurface);
    }

    public void onDestroy() {
        handler.post(this::destroySurface);
    }

    private void destroySurface() {
        if (!surfaceCreated) return;
        surfaceCreated = false;
        if (glRendererListener != null) glRendererListener.onSurfaceDestroy();
    }
}
