/*
 * The user's skills and their review (api/skill/getReview): one item a row of the skill page.
 */
package com.eltalin.base.network.entity.mine.skill;

import java.util.List;

public class SkillApplyingEntity {
    private List<SkillApplyingItem> list;

    public List<SkillApplyingItem> getList() {
        return list;
    }
}
