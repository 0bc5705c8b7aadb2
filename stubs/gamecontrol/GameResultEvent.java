// Stand-in (see df.GameRoomClient): a game's status from the game server (started or not, with its code).
package gamecontrol;

public class GameResultEvent {
    private final boolean started;
    private final int code;

    public GameResultEvent(boolean started, int code) {
        this.started = started;
        this.code = code;
    }

    public boolean isStarted() {
        return started;
    }

    public int getCode() {
        return code;
    }

    /** The game server took the request (code 0). */
    public boolean isSuccess() {
        return code == 0;
    }
}
