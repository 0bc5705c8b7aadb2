/*
 * One page of the moments notices.
 */
package com.eltalin.base.network.entity.dynamic;

import java.io.Serializable;
import java.util.List;

public class AllNotificationDataEntity implements Serializable {
    private List<NewAllDynamicNotificationEntity> list;

    public List<NewAllDynamicNotificationEntity> getList() {
        return list;
    }

    public void setList(List<NewAllDynamicNotificationEntity> list) {
        this.list = list;
    }
}
