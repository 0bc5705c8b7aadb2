// Stand-in for FaceUnity's shared offscreen GL context holder (not served): the device-level
// check creates it once and releases it; no GL context is made on this host (no rendering).
package render

class GlContextHolder(private val kind: Int, private val recordable: Boolean) {
    @Volatile
    var released = false
        private set

    fun release() {
        released = true
    }

    companion object {
        @JvmField
        @Volatile
        var instance: GlContextHolder? = null
    }
}
