/*
 * Wraps a list of goods items with one unit string shared by the whole list. Both setters return
 * this, so they can be chained.
 */
package com.eltalin.base.network.entity.goods;

import java.util.List;

public class GoodsListEntity {
    private List<GoodsEntity> list;
    private String unit;

    public List<GoodsEntity> getList() {
        return list;
    }

    public String getUnit() {
        return unit;
    }

    public GoodsListEntity setList(List<GoodsEntity> list) {
        this.list = list;
        return this;
    }

    public GoodsListEntity setUnit(String unit) {
        this.unit = unit;
        return this;
    }
}
