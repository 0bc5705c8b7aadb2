/*
 * A page of the confession wall.
 */
package com.eltalin.base.network.entity.sayu;

import java.util.ArrayList;
import java.util.List;

public class ConfessionListInfo {
    private List<ConfessionInfo> list = new ArrayList<>();

    public List<ConfessionInfo> getList() {
        return list;
    }
}
