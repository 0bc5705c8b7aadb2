package app.beauty2

import android.util.Log
import encoder.MediaEncoder
import media.capture.MuxerWrapper
import java.io.File
import java.util.concurrent.CountDownLatch

/**
 * A recording of the beauty preview: the encoder that each processed frame is drawn into, the
 * time of the first encoded frame (0 before it) and whether progress events are left out. A
 * recording started by FaceunityPlugin also holds its file, muxer and two encoders, and tells
 * [listener] when the file is written.
 */
class VideoRecorder(@JvmField var encoder: FrameEncoder?, @JvmField val silent: Boolean) {
    /** Draws one GL texture into the encoder's input surface. */
    interface FrameEncoder {
        fun drawFrame(textureId: Int, texMatrix: FloatArray, mvpMatrix: FloatArray)

        fun finish()
    }

    /** Told when an encoder is prepared (it starts taking frames) and when it has stopped. */
    interface EncoderListener {
        fun onPrepared(encoder: MediaEncoder)

        fun onStopped(encoder: MediaEncoder)
    }

    constructor(listener: RecordListener?) : this(null, false) {
        this.listener = listener
    }

    @JvmField
    val lock = Any()

    @JvmField
    var startTime = 0L

    @JvmField
    var listener: RecordListener? = null

    /** Run once the recording has ended and its encoders are released. */
    @JvmField
    var callback: Runnable? = null

    @JvmField
    @Volatile
    var recording = false

    @JvmField
    @Volatile
    var stopRequested = false

    @JvmField
    var outputFile: File? = null

    lateinit var muxer: MuxerWrapper

    /** Counts down once for each encoder that has stopped. */
    @JvmField
    var encoderLatch: CountDownLatch? = null

    @JvmField
    val encoderListener = object : EncoderListener {
        override fun onPrepared(encoder: MediaEncoder) {
            // The video encoder takes the frames drawn on the preview's GL thread.
            if (encoder is FrameEncoder) synchronized(lock) { this@VideoRecorder.encoder = encoder }
        }

        override fun onStopped(encoder: MediaEncoder) {
            val latch = encoderLatch ?: return
            latch.countDown()
            if (latch.count == 0L) {
                recording = false
                val file = outputFile
                listener?.onRecordEvent(mapOf("event" to "recordFinished", "path" to file?.absolutePath))
                callback?.run()
            }
        }
    }

    /** Ends the recording: the encoder finishes its file and no further frames are taken. */
    fun stop() {
        synchronized(lock) {
            encoder?.finish()
            encoder = null
        }
        if (recording && !stopRequested) {
            stopRequested = true
            try {
                muxer.audioEncoder?.stopRecording()
            } catch (e: Exception) {
                Log.e("Video_RecordHelper", "stopRecording failed", e)
            }
        }
    }

    fun release() = stop()
}

/** Told of a recording's events (as the maps the record-event stream sends). */
fun interface RecordListener {
    fun onRecordEvent(event: Map<String, Any?>)
}
