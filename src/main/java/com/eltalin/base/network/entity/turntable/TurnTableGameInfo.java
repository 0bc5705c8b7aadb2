/*
 * The turntable game: the fate wheel's state pushed to a room (the current round, whether the user won
 * it and the line the room shows), and the choices a new game can take (player counts, diamond prices);
 * its status (0 none created, 1 running, 2 ended) and whether the user is the room's master.
 */
package com.eltalin.base.network.entity.turntable;

import java.io.Serializable;
import java.util.ArrayList;

public class TurnTableGameInfo implements Serializable {
    private NowInfo now_info;
    private ArrayList<PeopleData> peopleList;
    private ArrayList<PriceData> priceList;
    private int status;
    private boolean is_room_master;

    public int getStatus() {
        return status;
    }

    public boolean isIs_room_master() {
        return is_room_master;
    }

    public NowInfo getNow_info() {
        return now_info;
    }

    public ArrayList<PeopleData> getPeopleList() {
        return peopleList;
    }

    public ArrayList<PriceData> getPriceList() {
        return priceList;
    }

    public static class NowInfo implements Serializable {
        public boolean is_winner;
        public String show_content;
    }

    public static class PeopleData implements Serializable {
        public String value;
    }

    public static class PriceData implements Serializable {
        public String value;
    }
}
