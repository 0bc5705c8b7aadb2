// Stand-in for FaceUnity's FaceBeautyParam keys (not served; the tree calls them faceparam.FaceParam,
// imports pointed here).
package com.faceunity.core.model.facebeauty;

public class FaceBeautyParam {
    public static final String REMOVE_POUCH_INTENSITY = "remove_pouch_strength";
    public static final String REMOVE_NASOLABIAL_FOLDS_INTENSITY = "remove_nasolabial_folds_strength";
    public static final String EYE_ENLARGING_INTENSITY = "eye_enlarging";
    public static final String MOUTH_INTENSITY = "intensity_mouth";
}
