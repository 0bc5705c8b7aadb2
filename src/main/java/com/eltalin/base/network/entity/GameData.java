/*
 * Server data: a game that can be shared: its name, icon and launch parameters.
 */
package com.eltalin.base.network.entity;

import java.io.Serializable;

public class GameData implements Serializable {
    private String name;
    private String icon;
    private String param;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getParam() {
        return param;
    }

    // the members its dialogs read
    private String gameId;

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
