/*
 * One of the user's blessing bag draws: when, the bag, how many and the gifts it gave.
 */
package com.eltalin.base.network.entity.chatroom.game;

import java.io.Serializable;
import java.util.List;

public class BlessingRecord implements Serializable {
    private String time;
    private String bugName;
    private String betNum;
    private List<String> betResult;

    public String getTime() {
        return time;
    }

    public String getBugName() {
        return bugName;
    }

    public String getBetNum() {
        return betNum;
    }

    public List<String> getBetResult() {
        return betResult;
    }
}
