// Stand-in for FaceUnity's FaceBeauty model (not served), the face beautification bundle with the
// mode chosen per parameter (the tree calls it facebeauty.FaceBeautyParams; imports pointed here).
package com.faceunity.core.model.facebeauty;

import com.faceunity.core.entity.FUBundleData;
import com.faceunity.core.enumeration.FaceBeautyPropertyModeEnum;
import com.faceunity.core.model.BaseSingleModel;

import java.util.HashMap;
import java.util.Map;

public class FaceBeauty extends BaseSingleModel {
    private final Map<String, FaceBeautyPropertyModeEnum> paramModes = new HashMap<>();
    private final Map<String, Double> paramIntensities = new HashMap<>();
    private String filterName = "origin";

    public FaceBeauty(FUBundleData controlBundle) {
        super(controlBundle);
    }

    /** Chooses the algorithm mode of one parameter (a FaceBeautyParam key). */
    public void setParamMode(String param, FaceBeautyPropertyModeEnum mode) {
        paramModes.put(param, mode);
    }

    /** Sets the intensity of one parameter (a FaceBeautyParam key, or filter_level). */
    public void setParamIntensity(String param, double intensity) {
        paramIntensities.put(param, intensity);
    }

    /** The intensity set for one parameter; 0 before any. */
    public double getParamIntensity(String param) {
        Double value = paramIntensities.get(param);
        return value == null ? 0.0 : value;
    }

    public void setFilterName(String name) {
        filterName = name;
    }

    public String getFilterName() {
        return filterName;
    }
}
