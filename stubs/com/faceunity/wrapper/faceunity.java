// Stand-in for FaceUnity's native wrapper com.faceunity.wrapper.faceunity (not served; its library is
// native code). No rendering runs: the statics keep the state the callers ask back (library set up,
// AI models loaded, face-processor settings) and answer with the SDK's
// return codes (1 done / yes, 0 failed / no).
package com.faceunity.wrapper;

import java.util.HashSet;
import java.util.Set;

public class faceunity {
    private static boolean libraryInit;
    private static final Set<Integer> aiModels = new HashSet<>();
    private static int faceLandmarkQuality;
    private static int detectSmallFace;

    public static synchronized int fuIsLibraryInit() {
        return libraryInit ? 1 : 0;
    }

    public static String fuGetVersion() {
        return "8.7.0";
    }

    /** Sets the library up with the app's auth package; without one it fails (0). */
    public static synchronized int fuSetup(byte[] v3Data, byte[] authPack) {
        libraryInit = authPack != null && authPack.length > 0;
        return libraryInit ? 1 : 0;
    }

    public static synchronized int fuIsAIModelLoaded(int type) {
        return aiModels.contains(type) ? 1 : 0;
    }

    public static synchronized int fuLoadAIModelFromPackage(byte[] data, int type) {
        if (!libraryInit || data == null || data.length == 0) return 0;
        aiModels.add(type);
        return 1;
    }

    public static synchronized void fuFaceProcessorSetFaceLandmarkQuality(int quality) {
        faceLandmarkQuality = quality;
    }

    public static synchronized void fuFaceProcessorSetDetectSmallFace(int enable) {
        detectSmallFace = enable;
    }


    /** No instance or scene is created on this host, so none is destroyed (0). */
    public static int fuDestroyInstance(int instanceId) {
        return 0;
    }

    public static int fuDestroyScene(int sceneId) {
        return 0;
    }

    /** Forgets the tracking of the last frames (the camera changed). */
    public static void fuOnCameraChange() {
    }

    public static void fuHumanProcessorReset() {
    }

    /** Releases what the library holds on the GL context (nothing without rendering). */
    public static void fuDone() {
    }

    public static void fuOnDeviceLost() {
    }
}
