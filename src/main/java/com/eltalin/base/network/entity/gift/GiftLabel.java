/*
 * A corner label of a gift cell: its picture and the picture's size.
 */
package com.eltalin.base.network.entity.gift;

import java.io.Serializable;

public class GiftLabel implements Serializable {
    private String src;
    private int width;
    private int height;

    public String getSrc() {
        return src;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
