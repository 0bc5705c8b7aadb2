/*
 * The server's answer to a filter request: the filter groups to show.
 */
package com.eltalin.base.network.entity.sayu;

import java.util.List;

public class ScreenObjectEntity {
    private List<ScreenEntity> filterTypes;

    public List<ScreenEntity> getFilterTypes() {
        return filterTypes;
    }
}
