/*
 * The confession wall's rules (api/confessionWall/queryConfesssionSets): the least worth to be put on the wall
 * and to become the day's best, in diamonds and U-coins, and how long the top card stays.
 */
package com.eltalin.base.network.entity.sayu;

public class ConfesssionSets {
    private String cWallDiamond;
    private String cWallUCoin;
    private String todayBestDiamond;
    private String todayBestUCoin;
    private String topTime;

    public String getcWallDiamond() {
        return cWallDiamond;
    }

    public String getcWallUCoin() {
        return cWallUCoin;
    }

    public String getTodayBestDiamond() {
        return todayBestDiamond;
    }

    public String getTodayBestUCoin() {
        return todayBestUCoin;
    }

    public String getTopTime() {
        return topTime;
    }
}
