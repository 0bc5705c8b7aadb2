/*
 * The fate wheel's state pushed to a room: the current round, whether the user won it and the line
 * the room shows.
 */
package com.eltalin.base.network.entity.turntable;

import java.io.Serializable;

public class TurnTableGameInfo implements Serializable {
    private NowInfo now_info;

    public NowInfo getNow_info() {
        return now_info;
    }

    public static class NowInfo implements Serializable {
        public boolean is_winner;
        public String show_content;
    }
}
