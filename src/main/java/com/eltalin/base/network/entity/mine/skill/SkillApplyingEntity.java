/*
 * The user's skills and their review (api/skill/getReview): one item a row of the skill page, and the user's
 * state (a real person, verified) with the service phone of the identity check.
 */
package com.eltalin.base.network.entity.mine.skill;

import java.util.List;

public class SkillApplyingEntity {
    private List<SkillApplyingItem> list;
    private DataDTO data;

    public List<SkillApplyingItem> getList() {
        return list;
    }

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private boolean realPerson;
        private boolean verified;
        private String identifyPhone;

        public boolean isRealPerson() {
            return realPerson;
        }

        public boolean isVerified() {
            return verified;
        }

        public String getIdentifyPhone() {
            return identifyPhone;
        }
    }
}
