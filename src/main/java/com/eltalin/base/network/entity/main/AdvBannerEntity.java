/*
 * Server data: the ads of one ad place.
 */
package com.eltalin.base.network.entity.main;

import java.io.Serializable;

public class AdvBannerEntity implements Serializable {
    private java.util.List<AdvBannerList> advLists;

    public java.util.List<AdvBannerList> getAdvLists() {
        return advLists;
    }
}
