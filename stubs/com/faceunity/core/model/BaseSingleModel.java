// Stand-in for FaceUnity's BaseSingleModel (not served): one effect loaded from a bundle, which can
// be switched on and off without unloading it.
package com.faceunity.core.model;

import com.faceunity.core.entity.FUBundleData;

public class BaseSingleModel {
    private final FUBundleData controlBundle;
    private boolean enable = true;

    public BaseSingleModel(FUBundleData controlBundle) {
        this.controlBundle = controlBundle;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean getEnable() {
        return enable;
    }
}
