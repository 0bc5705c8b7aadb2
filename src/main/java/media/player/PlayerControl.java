package media.player;

import audio.source.AudioSource;
import plugin.bridge.AudioFocusHelper;

/**
 * `getCurrentPosition` and `getDuration` return boxed `Integer`, so callers that unbox them must
 * handle null.
 */
public interface PlayerControl {
    Integer getCurrentPosition();

    Integer getDuration();

    boolean isPlaying();

    void pause();

    void prepare();

    void release();

    void reset();

    void seekTo(int position);

    void setDataSource(AudioFocusHelper focusHelper);

    void setLooping(boolean looping);

    void setSpeed(float speed);

    void setSurface(AudioSource source);

    void setVolume(float left, float right);

    void start();

    void stop();
}
