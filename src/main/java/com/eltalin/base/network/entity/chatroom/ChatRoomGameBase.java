/*
 * A room with its game: the game's id, version and the url of its files.
 */
package com.eltalin.base.network.entity.chatroom;

public class ChatRoomGameBase extends ChatRoomBase {
    private int gameId;
    private String gameVersion;
    private String sourceUrl;

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public String getGameVersion() {
        return gameVersion;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }
}
