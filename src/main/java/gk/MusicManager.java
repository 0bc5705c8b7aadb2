/*
 * The music a seated user plays into the room (the RTC engine's audio mixing).
 */
package gk;

import wd.MicStateHolder;

public class MusicManager {
    private static final MusicManager instance = new MusicManager();

    public static MusicManager getInstance() {
        return instance;
    }

    public void stop() {
        if (MicStateHolder.rtcEngine != null) {
            MicStateHolder.rtcEngine.stopAudioMixing();
        }
    }
}
