// Stand-ins for an audio recorder plug-in's encoder session (record plug-in internals, not
// served): the PCM format, the encoder and the container track it writes to.
package io

import android.media.MediaCodec
import android.media.MediaFormat
import android.os.Looper

class MediaTrack(@JvmField val id: Int)

/** Where encoded samples go: one writer per track. */
interface TrackOutput {
    fun openTrack(id: Int): TrackWriter
}

fun interface TrackWriter {
    fun write(buffer: java.nio.ByteBuffer, info: MediaCodec.BufferInfo)
}

class AudioCodecSession(
    @JvmField val format: MediaFormat,
    @JvmField val codecName: String,
    @JvmField val looper: Looper,
    @JvmField val output: TrackOutput,
    @JvmField val track: MediaTrack,
) {
    @JvmField
    var bytesPerMicrosecond = 0f

    @JvmField
    var codec: MediaCodec? = null

    @JvmField
    var writer: TrackWriter? = null

    @JvmField
    var error: Exception? = null

    fun onError(e: Exception) {
        error = e
    }
}

/** Passes the encoder's output buffers to the session's writer. */
class CodecCallbackAdapter(private val session: AudioCodecSession) : MediaCodec.Callback() {
    override fun onInputBufferAvailable(codec: MediaCodec, index: Int) {}

    override fun onOutputBufferAvailable(codec: MediaCodec, index: Int, info: MediaCodec.BufferInfo) {
        codec.getOutputBuffer(index)?.let { session.writer?.write(it, info) }
        codec.releaseOutputBuffer(index, false)
    }

    override fun onError(codec: MediaCodec, e: MediaCodec.CodecException) = session.onError(e)

    override fun onOutputFormatChanged(codec: MediaCodec, format: MediaFormat) {}
}
