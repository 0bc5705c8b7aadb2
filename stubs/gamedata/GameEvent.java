// Stand-in (see df.GameRoomClient): a game's event (1 started, 4 ended with its winner).
package gamedata;

public class GameEvent {
    private final int type;
    public final String winnerUid;

    public GameEvent(int type, String winnerUid) {
        this.type = type;
        this.winnerUid = winnerUid;
    }

    public int getType() {
        return type;
    }
}
