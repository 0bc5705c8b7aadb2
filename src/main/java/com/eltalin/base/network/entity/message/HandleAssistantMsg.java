/*
 * The selection on the system message page: the adapter positions checked, and whether all are.
 */
package com.eltalin.base.network.entity.message;

import java.util.ArrayList;
import java.util.List;

public class HandleAssistantMsg {
    private final List<Integer> pos = new ArrayList<>();
    private boolean allSelected;

    public List<Integer> getPos() {
        return pos;
    }

    public boolean isAllSelected() {
        return allSelected;
    }

    public void setAllSelected(boolean allSelected) {
        this.allSelected = allSelected;
    }
}
