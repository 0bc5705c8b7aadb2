// Stand-in for FaceUnity's FUAIProcessorEnum (not served): which tracker a tracking status is about.
package com.faceunity.core.enumeration;

public enum FUAIProcessorEnum {
    FACE_PROCESSOR, HUMAN_PROCESSOR, HAND_GESTURE_PROCESSOR
}
