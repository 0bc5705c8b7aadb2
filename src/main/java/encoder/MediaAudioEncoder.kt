package encoder

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.media.MediaRecorder
import android.util.Log
import app.beauty2.VideoRecorder
import media.capture.MuxerWrapper

/** The audio track: AAC from the microphone, read on its own thread while recording. */
class MediaAudioEncoder(muxer: MuxerWrapper, listener: VideoRecorder.EncoderListener) : MediaEncoder(muxer, listener) {
    init {
        muxer.audioEncoder = this
    }

    override fun prepare() {
        val format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, SAMPLE_RATE, 1).apply {
            setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC)
            setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_IN_MONO)
            setInteger(MediaFormat.KEY_BIT_RATE, 64000)
        }
        val created = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC)
        created.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
        codec = created
        listener.onPrepared(this)
    }

    override fun startRecording() {
        super.startRecording()
        Thread({ capture() }, tag).start()
    }

    override fun stopRecording() {
        capturing = false
    }

    private fun capture() {
        val size = maxOf(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 2048)
        // Without the microphone permission there is no recorder: the track then ends at once.
        val record = try {
            AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size)
                .also { try { it.startRecording() } catch (e: Exception) { it.release(); throw e } }
        } catch (e: Exception) {
            Log.e(tag, "audio record failed", e)
            null
        }
        val buffer = ByteArray(size)
        val start = System.nanoTime()
        while (capturing && record != null) {
            val read = record.read(buffer, 0, size)
            if (read > 0) queue(buffer, read, (System.nanoTime() - start) / 1000, 0)
            drain(false)
        }
        record?.stop()
        record?.release()
        queue(buffer, 0, (System.nanoTime() - start) / 1000, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
        drain(true)
    }

    /** Queues length bytes of data, over as many input buffers as they fill; flags go with the last. */
    private fun queue(data: ByteArray, length: Int, timeUs: Long, flags: Int) {
        val codec = codec ?: return
        var offset = 0
        do {
            val index = codec.dequeueInputBuffer(10_000L)
            if (index < 0) return
            val buffer = codec.getInputBuffer(index) ?: return
            buffer.clear()
            val count = minOf(length - offset, buffer.remaining())
            buffer.put(data, offset, count)
            offset += count
            codec.queueInputBuffer(index, 0, count, timeUs, if (offset >= length) flags else 0)
        } while (offset < length)
    }

    companion object {
        private const val SAMPLE_RATE = 44100
    }
}
