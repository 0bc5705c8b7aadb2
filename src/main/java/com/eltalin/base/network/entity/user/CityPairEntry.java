/*
 * Server data: the people of the city match pop-up.
 */
package com.eltalin.base.network.entity.user;

import java.io.Serializable;

public class CityPairEntry implements Serializable {
    private java.util.List<String> people;

    public java.util.List<String> getPeople() {
        return people;
    }

    /** The price of one matched person (U coins). */
    private int uCoinPrice;

    public int getUCoinPrice() {
        return uCoinPrice;
    }
}
