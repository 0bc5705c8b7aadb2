// Stand-in for FaceUnity core's SDKController singleton (not served; the tree names it
// app.dispatch.ActionRunnable): the native calls go through com.faceunity.wrapper.faceunity.
package app.dispatch

class ActionRunnable private constructor() {
    companion object {
        @JvmField val instance = ActionRunnable()
    }
}
