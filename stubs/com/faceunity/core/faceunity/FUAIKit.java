// Stand-in for FaceUnity's FUAIKit (not served; the tree also calls it render.LevelSetting, imports
// pointed here): the AI side of the kit (trackers), one instance per process.
package com.faceunity.core.faceunity;

public class FUAIKit {
    private static final FUAIKit INSTANCE = new FUAIKit();
    private int maxFaces = 1;

    public static FUAIKit getInstance() {
        return INSTANCE;
    }

    /** The most faces tracked at once. */
    public void setMaxFaces(int maxFaces) {
        this.maxFaces = maxFaces;
    }

    public int getMaxFaces() {
        return maxFaces;
    }
}
