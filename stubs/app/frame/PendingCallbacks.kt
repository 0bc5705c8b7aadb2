// Stand-in for a frame-callback scheduler of the Flutter engine's internals (not served): the
// callbacks waiting for the next frame, the last frame time and whether a frame is requested.
package app.frame

class PendingCallbacks {
    @JvmField
    var lastTime = 0L

    @JvmField
    val callbacks: MutableMap<Any?, Any?> = LinkedHashMap()

    @JvmField
    var pending = false
}
