/*
 * Adapts a URL or file path to AudioSource. MediaPlayer receives the string directly, while the
 * SoundPool player is released before being given this source.
 */
package audio.source

import android.media.MediaPlayer
import media.player.SoundPoolPlayer

data class UrlSource(val url: String, val isLocal: Boolean) : AudioSource {
    override fun applyToSoundPool(soundPoolPlayer: SoundPoolPlayer) {
        soundPoolPlayer.release()
        soundPoolPlayer.setUrlSource(this)
    }

    override fun applyToMediaPlayer(mediaPlayer: MediaPlayer) {
        mediaPlayer.setDataSource(url)
    }
}
