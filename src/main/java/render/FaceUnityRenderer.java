/*
 * The live room's FaceUnity renderer settings: whom it reports its tracking and frame rate to, and
 * the device's rotation (0, 90, 180, 270 degrees) that the face tracking takes the camera frames in.
 */
package render;

import beauty.FaceUnityStatusListener;

public class FaceUnityRenderer {
    private static final FaceUnityRenderer instance = new FaceUnityRenderer();
    private FaceUnityStatusListener statusListener;
    private int rotation;

    public static FaceUnityRenderer getInstance() {
        return instance;
    }

    public void setStatusListener(FaceUnityStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public FaceUnityStatusListener getStatusListener() {
        return statusListener;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getRotation() {
        return rotation;
    }
}
