/*
 * The turntable game's choices: the player counts and the diamond prices a new game can take.
 */
package com.eltalin.base.network.entity.turntable;

import java.io.Serializable;
import java.util.ArrayList;

public class TurnTableGameInfo implements Serializable {
    private ArrayList<PeopleData> peopleList;
    private ArrayList<PriceData> priceList;

    public ArrayList<PeopleData> getPeopleList() {
        return peopleList;
    }

    public ArrayList<PriceData> getPriceList() {
        return priceList;
    }

    public static class PeopleData implements Serializable {
        public String value;
    }

    public static class PriceData implements Serializable {
        public String value;
    }
}
