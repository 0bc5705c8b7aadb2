/*
 * One side's outcome of an undercover round: the role (0 civilians, 1 undercover), its word,
 * whether it won (1) and its players.
 */
package vote;

import java.io.Serializable;
import java.util.List;

import gamedata.GamePlayer;

public class GameResult implements Serializable {
    private int role;
    private String word;
    private int victory;
    public List<GamePlayer> players;

    public GameResult(int role, String word, int victory, List<GamePlayer> players) {
        this.role = role;
        this.word = word;
        this.victory = victory;
        this.players = players;
    }

    public int getRole() {
        return role;
    }

    public String getWord() {
        return word;
    }

    public int getVictory() {
        return victory;
    }
}
