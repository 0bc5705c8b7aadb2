/*
 * The skill (category) that an application is reviewed for.
 */
package com.eltalin.base.network.entity.mine.skill;

public class ReviewSkillBean implements java.io.Serializable {
    private String category_id;

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }
}
