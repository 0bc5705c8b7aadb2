/*
 * Adapts raw audio bytes to the AudioSource interface by wrapping them in
 * ByteArrayMediaDataSource. Only the MediaPlayer path works, and the SoundPool path throws
 * IllegalStateException.
 */
package audio.source

import android.media.MediaPlayer
import media.player.SoundPoolPlayer

data class BytesSource(val dataSource: ByteArrayMediaDataSource) : AudioSource {
    constructor(bytes: ByteArray) : this(ByteArrayMediaDataSource(bytes))

    override fun applyToSoundPool(soundPoolPlayer: SoundPoolPlayer) {
        throw IllegalStateException("Bytes sources are not supported on LOW_LATENCY mode yet.")
    }

    override fun applyToMediaPlayer(mediaPlayer: MediaPlayer) {
        mediaPlayer.setDataSource(dataSource)
    }
}
