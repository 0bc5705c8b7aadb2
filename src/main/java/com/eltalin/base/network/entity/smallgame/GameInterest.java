/*
 * A small game's "interested in this player" call: the player's uid.
 */
package com.eltalin.base.network.entity.smallgame;

public class GameInterest {
    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
