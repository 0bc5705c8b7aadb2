/*
 * The review of a skill application: its info (status 0 not sent, 1 in review, 2 refused, 3 passed; the voice and
 * its length in seconds, the reviewer's remarks; the authentication pages' picture, video, grade, tags and region,
 * paths relative to domain, and the sample picture), the skill's tags, grades and regions to choose from.
 */
package com.eltalin.base.network.entity.mine.skill;

import java.util.List;

public class SkillReviewDetail implements java.io.Serializable {
    private InfoBean info;
    private List<TagBean> tag;
    private List<GradeBean> grade;
    private List<String> regionList;

    public InfoBean getInfo() {
        return info;
    }

    public List<TagBean> getTag() {
        return tag;
    }

    public List<GradeBean> getGrade() {
        return grade;
    }

    public List<String> getRegionList() {
        return regionList;
    }

    public static class InfoBean implements java.io.Serializable {
        private int status;
        private String voiceUrl;
        private String voiceSeconds;
        private String remarks;
        private String tag;
        private String domain;
        private String caseImage;
        private String imageUrl;
        private int gradeId;
        private String video_url;
        private String videoUrlImage;
        private String regionName;
        private String element;

        public int getStatus() {
            return status;
        }

        public String getVoiceUrl() {
            return voiceUrl;
        }

        public String getVoiceSeconds() {
            return voiceSeconds;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getTag() {
            return tag;
        }

        public String getDomain() {
            return domain;
        }

        public String getCaseImage() {
            return caseImage;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public int getGradeId() {
            return gradeId;
        }

        public String getVideo_url() {
            return video_url;
        }

        public String getVideoUrlImage() {
            return videoUrlImage;
        }

        public String getRegionName() {
            return regionName;
        }

        public String getElement() {
            return element;
        }
    }

    /** A tag of the skill; selected marks the ones chosen. */
    public static class TagBean implements java.io.Serializable {
        private int id;
        private String label;
        private boolean selected;

        public int getId() {
            return id;
        }

        public String getLabel() {
            return label;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /** A level of the skill. */
    public static class GradeBean implements java.io.Serializable {
        private int id;
        private String label;

        public int getId() {
            return id;
        }

        public String getLabel() {
            return label;
        }
    }
}
