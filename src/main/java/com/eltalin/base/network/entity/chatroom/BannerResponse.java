/*
 * The banners of one place of the app.
 */
package com.eltalin.base.network.entity.chatroom;

import java.io.Serializable;
import java.util.List;

public class BannerResponse implements Serializable {
    private List<BannerData> bannerLists;

    public List<BannerData> getBannerLists() {
        return bannerLists;
    }

    public void setBannerLists(List<BannerData> bannerLists) {
        this.bannerLists = bannerLists;
    }
}
