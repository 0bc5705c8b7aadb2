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
    /** Undercover: 0 a player at the table. */
    public int role;
    /** Undercover: the player describing the word now. */
    public boolean speaking;
    /** Undercover: voted out of this game. */
    private boolean dead;
    /** 1 offline (the game server in this process reports none). */
    private Integer state;

    public String getUserId() {
        return uid;
    }

    public Integer getIdentity() {
        return identity;
    }

    public void setIdentity(Integer identity) {
        this.identity = identity;
    }

    public int getSeatIndex() {
        return seatIndex;
    }

    public boolean isDead() {
        return dead;
    }

    public void setDead(boolean dead) {
        this.dead = dead;
    }

    public Integer getState() {
        return state;
    }
}
