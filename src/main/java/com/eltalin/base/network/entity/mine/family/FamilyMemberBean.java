/*
 * FamilyMemberBean of the family and union API (UnionService): a member of a family (familyMemberList),
 * with the standing (competence: 1 leader, 2 deputy, 0 member); invitation marks the member strip's
 * "invite" entry, which the app adds itself.
 */
package com.eltalin.base.network.entity.mine.family;

public class FamilyMemberBean {
    private String uid;
    private String nickName;
    private String avatar;
    private int competence;
    private int charmGrade;
    private int gender;
    private boolean invitation;

    public String getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getCompetence() {
        return competence;
    }

    public void setCompetence(int competence) {
        this.competence = competence;
    }

    public int getCharmGrade() {
        return charmGrade;
    }

    public int getGender() {
        return gender;
    }

    public boolean isInvitation() {
        return invitation;
    }

    public void setInvitation(boolean invitation) {
        this.invitation = invitation;
    }
}
