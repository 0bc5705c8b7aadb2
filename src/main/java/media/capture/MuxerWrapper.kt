package media.capture

import android.media.MediaCodec
import android.media.MediaFormat
import android.media.MediaMuxer
import encoder.MediaAudioEncoder
import encoder.MediaVideoEncoder
import java.nio.ByteBuffer

/**
 * The MP4 file of a recording: starts once every encoder has added its track, and is finished
 * once every encoder has stopped.
 */
class MuxerWrapper(path: String) {
    private val muxer = MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)

    @JvmField
    var videoEncoder: MediaVideoEncoder? = null

    @JvmField
    var audioEncoder: MediaAudioEncoder? = null

    @JvmField
    @Volatile
    var started = false

    private var tracks = 0
    private var stopped = 0

    private val encoderCount: Int
        get() = listOfNotNull(videoEncoder, audioEncoder).size

    @Synchronized
    fun addTrack(format: MediaFormat): Int {
        val track = muxer.addTrack(format)
        if (++tracks == encoderCount) {
            muxer.start()
            started = true
        }
        return track
    }

    @Synchronized
    fun write(track: Int, data: ByteBuffer, info: MediaCodec.BufferInfo) {
        if (started) muxer.writeSampleData(track, data, info)
    }

    @Synchronized
    fun stop() {
        if (++stopped < encoderCount) return
        if (started) muxer.stop()
        muxer.release()
        started = false
    }
}
