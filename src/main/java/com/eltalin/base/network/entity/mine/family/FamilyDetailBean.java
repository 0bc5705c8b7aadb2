/*
 * FamilyDetailBean of the family and union API (UnionService); its fields come in with the screens that read them.
 */
package com.eltalin.base.network.entity.mine.family;

public class FamilyDetailBean {
    // message part: the user's own family (getMySimpleFamilyInfo), as the family group chat reads it
    private String familyId;
    private String groupId;
    private int competence;
    private boolean signIn;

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
}
