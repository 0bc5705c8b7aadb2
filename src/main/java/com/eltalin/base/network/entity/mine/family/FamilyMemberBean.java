/*
 * FamilyMemberBean of the family and union API (UnionService); its fields come in with the screens that read them.
 */
package com.eltalin.base.network.entity.mine.family;

public class FamilyMemberBean {
    private String uid;
    private String nickName;
    private String avatar;

    public String getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }
}
