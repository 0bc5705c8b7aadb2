/*
 * An entry of the home page's make-friend block: type 1 a route, 2 a room game.
 */
package com.eltalin.base.network.entity.sayu;

public class IndexMakeFriendBean {
    private String img;
    private int type;
    private String routerName;
    private int gameType;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getRouterName() {
        return routerName;
    }

    public void setRouterName(String routerName) {
        this.routerName = routerName;
    }

    public int getGameType() {
        return gameType;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }
}
