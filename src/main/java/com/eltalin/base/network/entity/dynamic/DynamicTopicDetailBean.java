/*
 * A topic's page: its head and one page of its posts.
 */
package com.eltalin.base.network.entity.dynamic;

import java.util.List;

public class DynamicTopicDetailBean extends DynamicTopicEntity {
    private List<DynamicListEntity> dynList;

    public List<DynamicListEntity> getDynList() {
        return dynList;
    }

    public void setDynList(List<DynamicListEntity> dynList) {
        this.dynList = dynList;
    }
}
