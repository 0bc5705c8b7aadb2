/*
 * A player of a room game as the game server lists it: the user, the seat taken and the score.
 */
package gamedata;

import java.io.Serializable;

public class GamePlayer implements Serializable {
    public String uid;
    public String nickname;
    public String avatar;
    public int seatIndex = -1;
    public int score;
}
