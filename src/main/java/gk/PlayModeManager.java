/*
 * The room's play mode 3 (a KTV room) for the user: leaving the seat ends the user's singing turn.
 */
package gk;

public class PlayModeManager {
    private static final PlayModeManager instance = new PlayModeManager();

    public static PlayModeManager getInstance() {
        return instance;
    }

    public void exit() {
        MusicManager.getInstance().stop();
    }
}
