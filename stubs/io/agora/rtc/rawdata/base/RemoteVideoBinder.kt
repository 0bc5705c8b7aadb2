// Stand-in for io.agora.rtc.rawdata.base.RemoteVideoBinder (Agora raw-data plugin, not in full-sdk): binds a
// remote user's video from a native engine handle to a TextureView. The native engine does not run on this
// host, so a binding is a fresh handle that renders nothing, and removing it has nothing to release.
package io.agora.rtc.rawdata.base

import android.view.TextureView

object RemoteVideoBinder {
    private var nextHandle = 0L

    @JvmStatic
    fun nativeSetupRemoteVideo(engineHandle: Long, view: TextureView, uid: Int): Long = ++nextHandle

    @JvmStatic
    fun nativeRemoveRemoteVideo(engineHandle: Long, uid: Int, handle: Long) {
    }
}
