/*
 * The system config from api/sys/getSysConfig: the current privacy policy version and the start
 * page ad.
 */
package com.eltalin.base.network.entity.sysconfig;

import com.eltalin.base.network.entity.main.AdvBannerList;

public class SystemConfigEntity {
    private String privacyVersion;
    private AdvBannerList startPageAdv;

    public String getPrivacyVersion() {
        return privacyVersion;
    }

    public AdvBannerList getStartPageAdv() {
        return startPageAdv;
    }
}
