/*
 * An emoji data item (dice, finger-guessing ...) sent in a chat room.
 */
package com.eltalin.base.network.entity.chatroom;

public class ChatRoomEmoijData implements java.io.Serializable {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    private int gameResult;

    public int getGameResult() {
        return gameResult;
    }

    public void setGameResult(int gameResult) {
        this.gameResult = gameResult;
    }
}
