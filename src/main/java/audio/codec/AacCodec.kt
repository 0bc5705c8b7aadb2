/*
 * Builds the MediaFormat for AAC encoding from an EncoderConfig and caches the sample rate,
 * channel count and profile it wrote. openStream then uses the cache to build a raw
 * AacEncodedStream when no output path is given, or a FileDataSource when one is. createFormat
 * must run before a null-path openStream, because aacProfile stays 0 until then. The two setter
 * overrides update the cache when the rate or channel count is changed through them.
 */
package audio.codec

import android.media.MediaCodecInfo
import android.media.MediaFormat
import config.AacProfile
import config.EncoderConfig
import core.BaseAudioCodec
import streams.AacEncodedStream
import streams.CodecBinding
import streams.FileDataSource

class AacCodec : BaseAudioCodec() {

    var sampleRate = 0

    var channelCount = 0

    var aacProfile = 0

    override val vbr: Boolean
        get() = false

    override val mimeType: String
        get() = MediaFormat.MIMETYPE_AUDIO_AAC

    override fun createFormat(config: EncoderConfig): MediaFormat {
        val format = MediaFormat()
        format.setString("mime", MediaFormat.MIMETYPE_AUDIO_AAC)
        format.setInteger(
            MediaFormat.KEY_SAMPLE_RATE,
            config.sampleRate,
        )
        format.setInteger(
            MediaFormat.KEY_CHANNEL_COUNT,
            config.channelCount,
        )
        format.setInteger(
            MediaFormat.KEY_BIT_RATE,
            config.bitrate,
        )
        // Only these three profiles set KEY_AAC_PROFILE; any other profile value leaves that key
        // unset in the format.
        val profile = config.aacProfile
        if (profile == AacProfile.AacLc) {
            format.setInteger(
                MediaFormat.KEY_AAC_PROFILE,
                MediaCodecInfo.CodecProfileLevel.AACObjectLC,
            )
        } else if (profile == AacProfile.AacEld) {
            format.setInteger(
                MediaFormat.KEY_AAC_PROFILE,
                MediaCodecInfo.CodecProfileLevel.AACObjectELD,
            )
        } else if (profile == AacProfile.AacHe) {
            format.setInteger(
                MediaFormat.KEY_AAC_PROFILE,
                MediaCodecInfo.CodecProfileLevel.AACObjectHE,
            )
        }
        // Values are read back from the format rather than from config, so the cache holds exactly
        // what was written.
        sampleRate = format.getInteger(
            MediaFormat.KEY_SAMPLE_RATE,
        )
        channelCount = format.getInteger(
            MediaFormat.KEY_CHANNEL_COUNT,
        )
        aacProfile = format.getInteger(
            MediaFormat.KEY_AAC_PROFILE,
        )
        return format
    }

    override fun setChannelCount(format: MediaFormat, channelCount: Int) {
        super.setChannelCount(format, channelCount)
        this.channelCount = channelCount
    }

    override fun setSampleRate(format: MediaFormat, sampleRate: Int) {
        super.setSampleRate(format, sampleRate)
        this.sampleRate = sampleRate
    }

    override fun openStream(path: String?): CodecBinding {
        return if (path == null) {
            val profile = aacProfile
            // Raw streaming is allowed only for AAC-LC. ELD, HE, or the initial 0 before
            // createFormat all fail this require with IllegalArgumentException.
            require(
                profile == MediaCodecInfo.CodecProfileLevel.AACObjectLC,
            ) {
                "Stream is not supported."
            }
            AacEncodedStream(sampleRate, channelCount, profile)
        } else {
            // With a path, output goes to a file, and the cached format values are not passed on.
            FileDataSource(path, true, 0)
        }
    }
}
