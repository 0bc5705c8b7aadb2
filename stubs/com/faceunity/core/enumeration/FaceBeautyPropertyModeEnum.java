// Stand-in for FaceUnity's FaceBeautyPropertyModeEnum (not served; the tree calls it faceparam.FaceMode,
// imports pointed here): the algorithm mode of a face beauty parameter.
package com.faceunity.core.enumeration;

public enum FaceBeautyPropertyModeEnum {
    MODE1, MODE2, MODE3
}
