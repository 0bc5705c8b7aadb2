/*
 * A gift whose name a text may hold, with its icon.
 */
package com.eltalin.base.richtext.entity;

import java.io.Serializable;

public class GiftBaseInfo implements Serializable {
    public String giftName;
    public String icon;
}
