package encoder

import android.media.MediaCodec
import app.beauty2.VideoRecorder
import media.capture.MuxerWrapper

/** One track of a recording: a MediaCodec encoder whose output goes into the muxer. */
abstract class MediaEncoder(
    @JvmField protected val muxer: MuxerWrapper,
    @JvmField protected val listener: VideoRecorder.EncoderListener,
) {
    @JvmField
    var tag = "Video_MediaEncoder"

    @JvmField
    var stateCallback: Any? = null

    @JvmField
    protected var codec: MediaCodec? = null

    @Volatile
    @JvmField
    protected var capturing = false

    private var trackIndex = -1
    private val bufferInfo = MediaCodec.BufferInfo()

    abstract fun prepare()

    open fun startRecording() {
        codec?.start()
        capturing = true
    }

    abstract fun stopRecording()

    /**
     * Moves what the codec has encoded into the muxer. At the end of the stream it waits for the
     * codec's last buffer (a few tries at most), then releases the codec and tells the listener.
     */
    protected fun drain(endOfStream: Boolean) {
        val codec = codec ?: return
        var tries = 0
        while (true) {
            val index = codec.dequeueOutputBuffer(bufferInfo, if (endOfStream) 10_000L else 0L)
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream || ++tries > 50) break
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                trackIndex = muxer.addTrack(codec.outputFormat)
            } else if (index >= 0) {
                val data = codec.getOutputBuffer(index)
                // Codec config data travels in the track's format, not as a sample.
                if (bufferInfo.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG != 0) bufferInfo.size = 0
                if (data != null && bufferInfo.size > 0 && trackIndex >= 0) muxer.write(trackIndex, data, bufferInfo)
                codec.releaseOutputBuffer(index, false)
                if (bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) break
            }
        }
        if (endOfStream) {
            codec.stop()
            codec.release()
            this.codec = null
            muxer.stop()
            listener.onStopped(this)
        }
    }
}
