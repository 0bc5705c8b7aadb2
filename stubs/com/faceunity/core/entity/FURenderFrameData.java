// Stand-in for FaceUnity's FURenderFrameData (not served): the matrices a frame was drawn with. No
// frames are drawn on this host (see CameraRenderer), so it carries nothing.
package com.faceunity.core.entity;

public class FURenderFrameData {
}
