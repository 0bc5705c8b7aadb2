/*
 * A player of a room game as the game server lists it: the user, the seat taken, the score and
 * (undercover) the identity.
 */
package gamedata;

import java.io.Serializable;

public class GamePlayer implements Serializable {
    public String uid;
    public String nickname;
    public String avatar;
    public int seatIndex = -1;
    public int score;
    /** The undercover game's identity: 0 civilian, 1 undercover, 2 blank. */
    private Integer identity;

    public String getUserId() {
        return uid;
    }

    public Integer getIdentity() {
        return identity;
    }
}
