/*
 * The country and region codes the sign-in screens offer, grouped (by continent or letter) as the
 * server sends them.
 */
package com.eltalin.base.network.entity.login.country;

import java.util.List;
import java.util.Map;

public class GetZoneResponse {
    private Map<String, List<ZoneInfo>> areaList;

    public Map<String, List<ZoneInfo>> getAreaList() {
        return areaList;
    }

    public void setAreaList(Map<String, List<ZoneInfo>> areaList) {
        this.areaList = areaList;
    }
}
