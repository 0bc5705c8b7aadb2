// Stand-in for FaceUnity's SDK controller (not served): releasing the SDK after a failed setup.
package sdkcontrol

import com.faceunity.wrapper.faceunity

object SdkBridge {
    @JvmStatic
    fun release() {
        faceunity.fuDone()
        faceunity.fuOnDeviceLost()
    }
}
