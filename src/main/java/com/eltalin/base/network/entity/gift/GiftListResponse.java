/*
 * One group (tab) of the gift list: its id, name, combo time, star mark and gifts.
 */
package com.eltalin.base.network.entity.gift;

import java.util.List;

public class GiftListResponse {
    private int id;
    private String name;
    private int comboTime;
    private boolean nowMarker;
    private List<Gift> list;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getComboTime() {
        return comboTime;
    }

    public boolean isNowMarker() {
        return nowMarker;
    }

    public List<Gift> getList() {
        return list;
    }
}
