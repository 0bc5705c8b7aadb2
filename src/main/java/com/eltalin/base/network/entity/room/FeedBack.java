/*
 * A cell of the feedback page's picture grid: type 1 the "add a picture" cell, type 2 a picked picture (its path).
 */
package com.eltalin.base.network.entity.room;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class FeedBack implements MultiItemEntity {
    private final int itemType;
    private String imageUrl;

    public FeedBack(int itemType) {
        this.itemType = itemType;
    }

    public FeedBack(int itemType, String imageUrl) {
        this.itemType = itemType;
        this.imageUrl = imageUrl;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
