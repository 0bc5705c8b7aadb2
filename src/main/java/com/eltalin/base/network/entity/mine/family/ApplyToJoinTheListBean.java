/*
 * A page of the applications to join the family (api/family/applyToJoinTheList): each applicant's
 * uid, avatar, nickname and the application's time as shown.
 */
package com.eltalin.base.network.entity.mine.family;

import java.util.List;

public class ApplyToJoinTheListBean {
    private List<ApplyToJoin> list;

    public List<ApplyToJoin> getList() {
        return list;
    }

    public static class ApplyToJoin {
        private String uid;
        private String avatar;
        private String nickName;
        private String strTime;

        public String getUid() {
            return uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickName() {
            return nickName;
        }

        public String getStrTime() {
            return strTime;
        }
    }
}
