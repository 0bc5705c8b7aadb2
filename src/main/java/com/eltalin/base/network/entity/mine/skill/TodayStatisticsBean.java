/*
 * Today's call statistics of a user who takes calls: the voice and the video figures (times, counts
 * and rates as the server words them).
 */
package com.eltalin.base.network.entity.mine.skill;

public class TodayStatisticsBean {
    private VoiceStatisticsBean voiceStatistics;
    private VideoStatisticsBean videoStatistics;

    public VoiceStatisticsBean getVoiceStatistics() {
        return voiceStatistics;
    }

    public VideoStatisticsBean getVideoStatistics() {
        return videoStatistics;
    }

    public static class VoiceStatisticsBean {
        private String totalCallTime;
        private String todayCallTime;
        private String callConnectedRate;
        private String totalInCount;
        private String totalUnConnectedCount;
        private String todayHighPraiseRate;
        private String callHighPraiseRate;
        private String todayFinishCount;
        private String totalFinishCount;

        public String getTotalCallTime() {
            return totalCallTime;
        }

        public String getTodayCallTime() {
            return todayCallTime;
        }

        public String getCallConnectedRate() {
            return callConnectedRate;
        }

        public String getTotalInCount() {
            return totalInCount;
        }

        public String getTotalUnConnectedCount() {
            return totalUnConnectedCount;
        }

        public String getTodayHighPraiseRate() {
            return todayHighPraiseRate;
        }

        public String getCallHighPraiseRate() {
            return callHighPraiseRate;
        }

        public String getTodayFinishCount() {
            return todayFinishCount;
        }

        public String getTotalFinishCount() {
            return totalFinishCount;
        }
    }

    public static class VideoStatisticsBean {
        private String totalVideoTime;
        private String todayVideoTime;
        private String totalInCount;
        private String totalUnConnectedCount;
        private String videoConnectedRate;
        private String videoHighPraiseRate;

        public String getTotalVideoTime() {
            return totalVideoTime;
        }

        public String getTodayVideoTime() {
            return todayVideoTime;
        }

        public String getTotalInCount() {
            return totalInCount;
        }

        public String getTotalUnConnectedCount() {
            return totalUnConnectedCount;
        }

        public String getVideoConnectedRate() {
            return videoConnectedRate;
        }

        public String getVideoHighPraiseRate() {
            return videoHighPraiseRate;
        }
    }
}
