// Stand-in for FaceUnity's FUCameraConfig (not served): the capture size and frame rate the camera
// renderer asks for.
package com.faceunity.core.entity;

public class FUCameraConfig {
    public int cameraWidth = 1280;
    public int cameraHeight = 720;
    public int cameraFPS = -1;

    public void setCameraWidth(int cameraWidth) {
        this.cameraWidth = cameraWidth;
    }

    public void setCameraHeight(int cameraHeight) {
        this.cameraHeight = cameraHeight;
    }

    public void setCameraFPS(int cameraFPS) {
        this.cameraFPS = cameraFPS;
    }
}
