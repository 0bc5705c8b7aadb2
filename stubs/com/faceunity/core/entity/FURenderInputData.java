// Stand-in for FaceUnity's FURenderInputData (not served): a camera frame going into the kit. No
// camera frames reach the kit on this host (see CameraRenderer), so it carries nothing.
package com.faceunity.core.entity;

public class FURenderInputData {
}
