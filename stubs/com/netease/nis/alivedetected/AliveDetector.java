// Stand-in for NetEase's liveness detector (com.netease.nis.alivedetected, not served): no camera
// check runs here; the detector keeps whether a detection is under way.
package com.netease.nis.alivedetected;

public class AliveDetector {
    private static final AliveDetector INSTANCE = new AliveDetector();
    private volatile boolean detecting;

    public static AliveDetector getInstance() {
        return INSTANCE;
    }

    public boolean isDetecting() {
        return detecting;
    }

    // The SDK's accessor for its detecting flag, under the name the code calls.
    public static void d(AliveDetector detector, boolean value) {
        detector.detecting = value;
    }
}
