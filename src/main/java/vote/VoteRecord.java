/*
 * The votes one player got in an undercover round: the player and those who voted for them.
 */
package vote;

import java.io.Serializable;
import java.util.List;

import gamedata.GamePlayer;

public class VoteRecord implements Serializable {
    private GamePlayer user;
    private List<GamePlayer> players;

    public VoteRecord(GamePlayer user, List<GamePlayer> players) {
        this.user = user;
        this.players = players;
    }

    public GamePlayer getUser() {
        return user;
    }

    public List<GamePlayer> getPlayers() {
        return players;
    }
}
