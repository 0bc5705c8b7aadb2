/*
 * One filter group of the filter dialog (e.g. gender): its name, its type (2 = gender) and its choices.
 */
package com.eltalin.base.network.entity.sayu;

import java.util.List;

public class ScreenEntity {
    private String name;
    private int type;
    private List<ScreenItemEntity> itemList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<ScreenItemEntity> getItemList() {
        return itemList;
    }

    public void setItemList(List<ScreenItemEntity> itemList) {
        this.itemList = itemList;
    }
}
