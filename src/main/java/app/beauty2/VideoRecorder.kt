package app.beauty2

import android.content.Context
import android.opengl.EGLContext
import android.opengl.Matrix
import android.util.Log
import encoder.MediaAudioEncoder
import encoder.MediaEncoder
import encoder.MediaVideoEncoder
import media.capture.MuxerWrapper
import java.io.File
import java.io.IOException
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

    // The native video verification's recording (it names the class recorder.VideoRecorder): the
    // file and frame size it records, frames pushed from the preview's GL thread.
    private var frameWidth = 0
    private var frameHeight = 0

    constructor(context: Context, path: String, width: Int, height: Int, eglContext: EGLContext?) : this(null, false) {
        outputFile = File(path)
        frameWidth = width
        frameHeight = height
    }

    /** Starts the video and audio encoders into the file (speed 1 is real time, the only one used). */
    @Throws(IOException::class)
    fun start(speed: Float) {
        recording = true
        stopRequested = false
        startTime = 0L
        muxer = MuxerWrapper(outputFile!!.absolutePath)
        encoderLatch = CountDownLatch(2)
        MediaVideoEncoder(muxer, encoderListener, frameWidth, frameHeight)
        MediaAudioEncoder(muxer, encoderListener)
        muxer.videoEncoder?.prepare()
        muxer.audioEncoder?.prepare()
        muxer.started = false
        muxer.videoEncoder?.startRecording()
        muxer.audioEncoder?.startRecording()
    }

    /** Draws one preview texture into the video encoder. */
    fun pushFrame(textureId: Int, timestampUs: Long) {
        val identity = FloatArray(16).also { Matrix.setIdentityM(it, 0) }
        synchronized(lock) { encoder?.drawFrame(textureId, identity, identity) }
    }

    /** Ends the recording; [onStopped] runs once the file is written. */
    fun stop(onStopped: Runnable) {
        callback = onStopped
        stop()
    }
}

/** Told of a recording's events (as the maps the record-event stream sends). */
fun interface RecordListener {
    fun onRecordEvent(event: Map<String, Any?>)
}
