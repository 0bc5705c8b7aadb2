/*
 * A game that a game room can play: id, name and icon; select marks the chosen one in the picker.
 */
package com.eltalin.base.network.entity.chatroom;

import java.io.Serializable;

public class GameTypeResponse implements Serializable {
    private int gameId;
    private String gameName;
    private String icon;
    private boolean select;

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /** Where the game's files are fetched from; empty while the game is not open yet. */
    private String sourceUrl;

    public String getSourceUrl() {
        return sourceUrl;
    }
}
