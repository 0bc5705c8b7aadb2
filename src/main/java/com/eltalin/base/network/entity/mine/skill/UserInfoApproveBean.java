/*
 * The review of the basic profile data (portrait, nickname, signature): each part's approved value, its review status
 * ("APPROVE_REJECT" when refused) and the reason.
 */
package com.eltalin.base.network.entity.mine.skill;

public class UserInfoApproveBean {
    private Item portrait;
    private Item nickname;
    private Item slogan;

    public Item getPortrait() {
        return portrait;
    }

    public Item getNickname() {
        return nickname;
    }

    public Item getSlogan() {
        return slogan;
    }

    public static class Item {
        private String approvedValue;
        private String status;
        private Object message;

        public String getApprovedValue() {
            return approvedValue;
        }

        public String getStatus() {
            return status;
        }

        public Object getMessage() {
            return message;
        }
    }
}
