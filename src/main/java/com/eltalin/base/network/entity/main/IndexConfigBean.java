/*
 * What the home page shows (api/homepage/showConfig): the radar, the match buttons and their art,
 * the short-video entry.
 */
package com.eltalin.base.network.entity.main;

public class IndexConfigBean {
    private boolean loveBell;
    private boolean showMatch;
    private boolean showShortVideo;
    private String voiceImg;
    private String videoImg;
    private ShortVideo shortVideo;

    public boolean isLoveBell() {
        return loveBell;
    }

    public boolean isShowMatch() {
        return showMatch;
    }

    public boolean isShowShortVideo() {
        return showShortVideo;
    }

    public String getVoiceImg() {
        return voiceImg;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public ShortVideo getShortVideo() {
        return shortVideo;
    }

    public static class ShortVideo {
        private String shortVideoImag;
        private Android android;

        public String getShortVideoImag() {
            return shortVideoImag;
        }

        public Android getAndroid() {
            return android;
        }
    }

    public static class Android {
        private String routerName;

        public String getRouterName() {
            return routerName;
        }
    }
}
