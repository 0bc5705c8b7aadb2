/*
 * Covers four encoders in one class, chosen by variant: 0 is AMR-NB, 1 is AMR-WB, 2 is FLAC, and
 * other values take the Opus branches. bandRates holds the allowed values for that variant, and
 * createFormat passes the configured bitrate or sample rate through nearestSupported with that
 * table. openStream needs an output path and checks the device API level before returning a
 * file-backed CodecBinding.
 */
package audio.codec

import android.media.MediaFormat
import android.os.Build
import config.EncoderConfig
import core.BaseAudioCodec
import streams.CodecBinding
import streams.FileDataSource
import streams.FlacFileSource
import java.io.IOException

class AmrFlacOpusCodec(val variant: Int) : BaseAudioCodec() {

    /**
     * For AMR-WB (1), and for AMR-NB (0) through else, the table holds bitrates in bit/s. For FLAC
     * (2) and Opus (3), it holds sample rates in Hz.
     */
    val bandRates = when (variant) {
        1 -> intArrayOf(6600, 8850, 12650, 14250, 15850, 18250, 19850, 23050, 23850)
        2 -> intArrayOf(8000, 11025, 22050, 44100, 48000)
        3 -> intArrayOf(8000, 12000, 16000, 24000, 48000)
        else -> intArrayOf(4750, 5150, 5900, 6700, 7400, 7950, 10200, 12200)
    }

    override val vbr: Boolean
        get() = false

    override val mimeType: String
        get() = when (variant) {
            0 -> MediaFormat.MIMETYPE_AUDIO_AMR_NB
            1 -> MediaFormat.MIMETYPE_AUDIO_AMR_WB
            2 -> MediaFormat.MIMETYPE_AUDIO_FLAC
            else -> MediaFormat.MIMETYPE_AUDIO_OPUS
        }

    override fun createFormat(config: EncoderConfig): MediaFormat {
        when (variant) {
            // AMR-NB is fixed at 8000 Hz mono. Only the bitrate comes from config, and it is
            // matched against the eight modes from 4750 to 12200; for example, a requested 12000
            // is looked up in that list.
            0 -> {
                val format = MediaFormat()
                format.setString("mime", MediaFormat.MIMETYPE_AUDIO_AMR_NB)
                format.setInteger(
                    MediaFormat.KEY_SAMPLE_RATE,
                    8000,
                )
                format.setInteger(
                    MediaFormat.KEY_CHANNEL_COUNT,
                    1,
                )
                format.setInteger(
                    MediaFormat.KEY_BIT_RATE,
                    nearestSupported(
                        config.bitrate,
                        bandRates,
                    ),
                )
                return format
            }
            // AMR-WB is fixed at 16000 Hz mono. The bitrate is matched against the nine modes from
            // 6600 to 23850.
            1 -> {
                val format = MediaFormat()
                format.setString("mime", MediaFormat.MIMETYPE_AUDIO_AMR_WB)
                format.setInteger(
                    MediaFormat.KEY_SAMPLE_RATE,
                    16000,
                )
                format.setInteger(
                    MediaFormat.KEY_CHANNEL_COUNT,
                    1,
                )
                format.setInteger(
                    MediaFormat.KEY_BIT_RATE,
                    nearestSupported(
                        config.bitrate,
                        bandRates,
                    ),
                )
                return format
            }
            // FLAC is lossless, so the sample rate is matched against the table instead of the
            // bitrate. The bitrate key is written as 0, and a compression level of 8 goes under
            // the flac-compression-level key.
            2 -> {
                val format = MediaFormat()
                format.setString("mime", MediaFormat.MIMETYPE_AUDIO_FLAC)
                format.setInteger(
                    MediaFormat.KEY_SAMPLE_RATE,
                    nearestSupported(
                        config.sampleRate,
                        bandRates,
                    ),
                )
                format.setInteger(
                    MediaFormat.KEY_CHANNEL_COUNT,
                    config.channelCount,
                )
                format.setInteger(
                    MediaFormat.KEY_BIT_RATE,
                    0,
                )
                format.setInteger(
                    "flac-compression-level",
                    8,
                )
                return format
            }
            else -> {
                // Opus matches the sample rate against 8000, 12000, 16000, 24000 and 48000 Hz.
                // Channel count and bitrate pass straight through from config.
                val format = MediaFormat()
                format.setString("mime", MediaFormat.MIMETYPE_AUDIO_OPUS)
                format.setInteger(
                    MediaFormat.KEY_SAMPLE_RATE,
                    nearestSupported(
                        config.sampleRate,
                        bandRates,
                    ),
                )
                format.setInteger(
                    MediaFormat.KEY_CHANNEL_COUNT,
                    config.channelCount,
                )
                format.setInteger(
                    MediaFormat.KEY_BIT_RATE,
                    config.bitrate,
                )
                return format
            }
        }
    }

    @Throws(IOException::class, IllegalAccessException::class)
    override fun openStream(path: String?): CodecBinding {
        // Unlike AacCodec, no variant here supports raw streaming, so a null path throws before
        // the variant is checked.
        if (path == null) {
            throw IllegalArgumentException("Path not provided. Stream is not supported.")
        }
        when (variant) {
            0 -> {
                // AMR-NB and AMR-WB need API 26 or newer and Opus needs 29. On older devices
                // IllegalAccessException is thrown and no file is opened.
                if (Build.VERSION.SDK_INT < 26) {
                    throw IllegalAccessException("AmrNb requires min API version: 26")
                }
                return FileDataSource(path, false, 2)
            }
            1 -> {
                if (Build.VERSION.SDK_INT < 26) {
                    throw IllegalAccessException("AmrWb requires min API version: 26")
                }
                return FileDataSource(path, false, 2)
            }
            // FLAC uses its own FlacFileSource and has no API-level check here.
            2 -> {
                return FlacFileSource(path)
            }
            else -> {
                if (Build.VERSION.SDK_INT < 29) {
                    throw IllegalAccessException("Opus requires min API version: 29")
                }
                return FileDataSource(path, false, 4)
            }
        }
    }
}
