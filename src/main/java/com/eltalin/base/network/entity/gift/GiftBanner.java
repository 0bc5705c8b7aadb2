/*
 * The banner above a gift on the gift panel: its type (0-2 week star naming, 3 activity, 4 image),
 * image, jump target (JSON with androidJump), whether it reloads after a send, and what it shows.
 */
package com.eltalin.base.network.entity.gift;

public class GiftBanner {
    private int type;
    private String imgUrl;
    private String jumpParams;
    private int autoRefresh;
    private ShowData showData;

    public int getType() {
        return type;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getJumpParams() {
        return jumpParams;
    }

    public int getAutoRefresh() {
        return autoRefresh;
    }

    public ShowData getShowData() {
        return showData;
    }

    public static class ShowData {
        private long thereSeconds;
        private String distancePrevious;
        private String ranking;
        private String content;
        private String highlightContent;
        private UserData userData;

        public long getThereSeconds() {
            return thereSeconds;
        }

        public String getDistancePrevious() {
            return distancePrevious;
        }

        public String getRanking() {
            return ranking;
        }

        public String getContent() {
            return content;
        }

        public String getHighlightContent() {
            return highlightContent;
        }

        public UserData getUserData() {
            return userData;
        }
    }

    public static class UserData {
        private long uid;
        private String avatar;
        private String angleMarkImg;
        private String nickname;

        public long getUid() {
            return uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getAngleMarkImg() {
            return angleMarkImg;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
