/*
 * The labels of one group.
 */
package com.eltalin.base.network.entity.user;

public class SmallLabelShellEntry implements java.io.Serializable {
    private java.util.List<SmallLabelEntry> list;

    public java.util.List<SmallLabelEntry> getList() {
        return list;
    }

    /** A label: id, its group (pid; -1/-2 mark the add buttons) and names. */
    public static class SmallLabelEntry implements java.io.Serializable {
        private int id;
        private int pid;
        private String pidName;
        private String labelName;
        /** Chosen by the user (the label choice), or shared with the viewer (a profile's labels). */
        private boolean selected;
        private boolean same;

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public boolean isSame() {
            return same;
        }

        public int getId() {
            return id;
        }

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public String getPidName() {
            return pidName;
        }

        public String getLabelName() {
            return labelName;
        }
    }
}
