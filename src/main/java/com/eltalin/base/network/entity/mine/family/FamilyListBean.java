/*
 * A page of the family square (api/family/familyList): each family's id, name, avatar, member
 * count, rank, group chat, and whether visitors may join its chat (touristMode).
 */
package com.eltalin.base.network.entity.mine.family;

import java.util.List;

public class FamilyListBean {
    private List<ListDTO> list;

    public List<ListDTO> getList() {
        return list;
    }

    public static class ListDTO {
        private int familyId;
        private String nickname;
        private String avatar;
        private int membersNum;
        private int rank;
        private boolean touristMode;
        private String groupId;

        public int getFamilyId() {
            return familyId;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getMembersNum() {
            return membersNum;
        }

        public int getRank() {
            return rank;
        }

        public boolean isTouristMode() {
            return touristMode;
        }

        public String getGroupId() {
            return groupId;
        }
    }
}
