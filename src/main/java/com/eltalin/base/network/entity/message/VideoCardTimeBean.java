/*
 * The user's free video-call cards for a chat: how many, and the seconds until they expire.
 */
package com.eltalin.base.network.entity.message;

public class VideoCardTimeBean {
    private int cardNum;
    private long cardExpiration;

    public int getCardNum() {
        return cardNum;
    }

    public long getCardExpiration() {
        return cardExpiration;
    }
}
