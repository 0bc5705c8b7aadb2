/*
 * The system config from api/sys/getSysConfig: the current privacy policy version and the start
 * page ad.
 */
package com.eltalin.base.network.entity.sysconfig;

import com.eltalin.base.network.entity.main.AdvBannerList;

import java.util.List;

public class SystemConfigEntity {
    private String privacyVersion;
    private AdvBannerList startPageAdv;

    public String getPrivacyVersion() {
        return privacyVersion;
    }

    public AdvBannerList getStartPageAdv() {
        return startPageAdv;
    }

    /** How minors' real-name checks run: 0 in the app, else on a web page. */
    private int realNameAuthType;
    private boolean realPersonShow;

    public int getRealNameAuthType() {
        return realNameAuthType;
    }

    public boolean isRealPersonShow() {
        return realPersonShow;
    }

    private BackConfigParameters backConfigParameters;

    public BackConfigParameters getBackConfigParameters() {
        return backConfigParameters;
    }

    /** Pictures and pages the server sets for the app's screens. */
    public static class BackConfigParameters {
        // the icons over the profile page's call buttons, and the tab it opens on (0 to 4)
        private String voiceIcontips;
        private String videoIcontips;
        private int personcenterDefaultIndex;
        private TakePicTip photoTechnique;

        public TakePicTip getPhotoTechnique() {
            return photoTechnique;
        }

        public String getVoiceIcontips() {
            return voiceIcontips;
        }

        public String getVideoIcontips() {
            return videoIcontips;
        }

        public int getPersoncenterDefaultIndex() {
            return personcenterDefaultIndex;
        }

        private List<String> videoPic;
        private boolean forceUpSwitch;
        // the VIP recharge page of the personal center
        private String rechangeVipUrl;

        public String getRechangeVipUrl() {
            return rechangeVipUrl;
        }

        // the diamond recharge page (a game's wands cost more diamonds than the user has)
        private String rechangeDiamondUrl;

        public String getRechangeDiamondUrl() {
            return rechangeDiamondUrl;
        }

        /** Whether the update is forced (the update dialog cannot be closed). */
        public boolean isForceUpSwitch() {
            return forceUpSwitch;
        }

        /** The example pictures of the video upload tips. */
        public List<String> getVideoPic() {
            return videoPic;
        }

        // the half-screen recharge pages, the income page and the main page's background.
        private String rechargeUbiHalfScreenUrl;
        private String rechargeDiamondsHalfScreenUrl;
        private String myIncomeUrl;
        private String screenBg;

        public String getRechargeUbiHalfScreenUrl() {
            return rechargeUbiHalfScreenUrl;
        }

        public String getRechargeDiamondsHalfScreenUrl() {
            return rechargeDiamondsHalfScreenUrl;
        }

        public String getMyIncomeUrl() {
            return myIncomeUrl;
        }

        public String getScreenBg() {
            return screenBg;
        }
    }

    // the app's newest version, as the update dialog shows and downloads it
    private String versionName;
    private String versionContent;
    private String apkDownLoadUrl;
    private String versionMd5;

    public String getVersionName() {
        return versionName;
    }

    public String getVersionContent() {
        return versionContent;
    }

    public String getApkDownLoadUrl() {
        return apkDownLoadUrl;
    }

    public String getVersionMd5() {
        return versionMd5;
    }

    // texts and picture addresses the server sets by key (e.g. "nanAvatar", the default avatar).
    private java.util.Map<String, String> textTips;

    /** The text tip under this key, null when the server set none. */
    public String getTextTip(String key) {
        return textTips == null ? null : textTips.get(key);
    }

    // gift panel: the health tip at its top (0, 2 always, 1 once a day, 3 never).
    private int giftHealthTipsType;

    public int getGiftHealthTipsType() {
        return giftHealthTipsType;
    }

    // the web page that shows a shared post
    private String dynShareUrl;

    public String getDynShareUrl() {
        return dynShareUrl;
    }

    // the income hint of a voice call (every intervalSeconds the next income's tip)
    private CallIncomeJs callIncomeJs;

    public CallIncomeJs getCallIncomeJs() {
        return callIncomeJs;
    }

    public static class CallIncomeJs implements java.io.Serializable {
        private int intervalSeconds;
        private String nextIncomeTip;

        public int getIntervalSeconds() {
            return intervalSeconds;
        }

        public String getNextIncomeTip() {
            return nextIncomeTip;
        }
    }

    // the user agreement and privacy policy pages (about us, agreements)
    private String userxieyi;
    private PrivacyPolicy privacyPolicy;

    public String getUserxieyi() {
        return userxieyi;
    }

    /** Never null, so that a config without the page gives a null URL. */
    public PrivacyPolicy getPrivacyPolicy() {
        return privacyPolicy == null ? new PrivacyPolicy() : privacyPolicy;
    }

    public static class PrivacyPolicy {
        private String url;

        public String getUrl() {
            return url;
        }
    }

    // the noble privileges page and the medal page of the profile's honour tab
    private String prorUrl;
    private String achievementUrl;

    public String getProrUrl() {
        return prorUrl;
    }

    public String getAchievementUrl() {
        return achievementUrl;
    }

    /** The picture of the photo tips over the profile editor, and the page it opens. */
    public static class TakePicTip {
        private String picture;
        private String url;

        public String getPicture() {
            return picture;
        }

        public String getUrl() {
            return url;
        }
    }
}
