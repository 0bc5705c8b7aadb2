/*
 * The greetings that failed review, by id.
 */
package com.eltalin.base.network.entity.mine.skill;

import java.util.List;

public class UnqualifiedList {
    private List<Integer> ids;

    public List<Integer> getIds() {
        return ids;
    }

    public void setIds(List<Integer> ids) {
        this.ids = ids;
    }
}
