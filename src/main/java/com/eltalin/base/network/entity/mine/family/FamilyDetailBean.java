/*
 * FamilyDetailBean of the family and union API (UnionService): a family's page (familyDetails) and the
 * user's own family (getMySimpleFamilyInfo).
 */
package com.eltalin.base.network.entity.mine.family;

public class FamilyDetailBean {
    // the user's own family (getMySimpleFamilyInfo), as the family group chat reads it
    private String familyId;
    private String groupId;
    private int competence;
    private boolean signIn;
    // the family's page, its join rules and its settings for the user (notDisturb)
    private String nickname;
    private String avatar;
    private String introduce;
    private int prestige;
    private int thisWeekPrestige;
    private String prestigeRule;
    private boolean notAuditJoin;
    private boolean touristMode;
    private boolean notDisturb;
    private boolean isRealPerson;
    private int charmGrade;
    private int richGrade;
    private FamilyRank familyRank;

    public String getFamilyId() {
        return familyId;
    }

    public String getGroupId() {
        return groupId;
    }

    public int getCompetence() {
        return competence;
    }

    public boolean isSignIn() {
        return signIn;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIntroduce() {
        return introduce;
    }

    public int getPrestige() {
        return prestige;
    }

    public int getThisWeekPrestige() {
        return thisWeekPrestige;
    }

    public String getPrestigeRule() {
        return prestigeRule;
    }

    public boolean isNotAuditJoin() {
        return notAuditJoin;
    }

    public boolean isTouristMode() {
        return touristMode;
    }

    public boolean isNotDisturb() {
        return notDisturb;
    }

    public boolean isIsRealPerson() {
        return isRealPerson;
    }

    public int getCharmGrade() {
        return charmGrade;
    }

    public int getRichGrade() {
        return richGrade;
    }

    public FamilyRank getFamilyRank() {
        return familyRank;
    }

    /** The family's level: its rank, members (of at most totalMemberNum) and the prestige earned in the level of totalOfPrestige. */
    public static class FamilyRank {
        private int rank;
        private int memberNum;
        private int totalMemberNum;
        private int prestige;
        private int totalOfPrestige;

        public int getRank() {
            return rank;
        }

        public int getMemberNum() {
            return memberNum;
        }

        public int getTotalMemberNum() {
            return totalMemberNum;
        }

        public int getPrestige() {
            return prestige;
        }

        public int getTotalOfPrestige() {
            return totalOfPrestige;
        }
    }
}
