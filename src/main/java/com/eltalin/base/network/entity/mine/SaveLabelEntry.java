/*
 * A label of the label choice as it is saved (editUserInfo's changeLabels): its id, its group and
 * whether it is chosen.
 */
package com.eltalin.base.network.entity.mine;

public class SaveLabelEntry {
    private final int id;
    private final int pid;
    private final boolean selected;

    public SaveLabelEntry(int id, int pid, boolean selected) {
        this.id = id;
        this.pid = pid;
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public int getPid() {
        return pid;
    }

    public boolean isSelected() {
        return selected;
    }
}
