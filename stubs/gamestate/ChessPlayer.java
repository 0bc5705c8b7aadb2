// Stand-in (see df.GameRoomClient): a player of a five-in-a-row game as the game server assigns the colours.
package gamestate;

public class ChessPlayer {
    private final String userId;

    public ChessPlayer(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
