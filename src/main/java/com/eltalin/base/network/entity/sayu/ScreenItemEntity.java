/*
 * One choice of a filter group (e.g. gender: all, male, female): its id, name, whether chosen, and the
 * expression the server filters by.
 */
package com.eltalin.base.network.entity.sayu;

public class ScreenItemEntity {
    private int id;
    private String name;
    private boolean select;
    private String express;

    public ScreenItemEntity() {
    }

    public ScreenItemEntity(int id, String name, boolean select, String express) {
        this.id = id;
        this.name = name;
        this.select = select;
        this.express = express;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getExpress() {
        return express;
    }
}
