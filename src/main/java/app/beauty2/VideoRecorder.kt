package app.beauty2

/**
 * A recording of the beauty preview: the encoder that each processed frame is drawn into, the
 * time of the first encoded frame (0 before it) and whether progress events are left out.
 */
class VideoRecorder(@JvmField var encoder: FrameEncoder?, @JvmField val silent: Boolean) {
    /** Draws one GL texture into the encoder's input surface. */
    interface FrameEncoder {
        fun drawFrame(textureId: Int, texMatrix: FloatArray, mvpMatrix: FloatArray)

        fun finish()
    }

    @JvmField
    val lock = Any()

    @JvmField
    var startTime = 0L

    /** Ends the recording: the encoder finishes its file and no further frames are taken. */
    fun stop() {
        synchronized(lock) {
            encoder?.finish()
            encoder = null
        }
    }

    fun release() = stop()
}
