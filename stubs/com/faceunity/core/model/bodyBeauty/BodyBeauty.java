// Stand-in for FaceUnity's BodyBeauty model (not served; the tree calls it bodybeauty.BodySlimParams,
// imports pointed here): the body slimming bundle with its intensity (0..1).
package com.faceunity.core.model.bodyBeauty;

import com.faceunity.core.entity.FUBundleData;
import com.faceunity.core.model.BaseSingleModel;

public class BodyBeauty extends BaseSingleModel {
    private double intensity;

    public BodyBeauty(FUBundleData controlBundle) {
        super(controlBundle);
    }

    public double getIntensity() {
        return intensity;
    }

    public void setIntensity(double intensity) {
        this.intensity = intensity;
    }
}
