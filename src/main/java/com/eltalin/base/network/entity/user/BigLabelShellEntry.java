/*
 * The label groups of a user (or of the editor): each group with its labels.
 */
package com.eltalin.base.network.entity.user;

public class BigLabelShellEntry implements java.io.Serializable {
    private java.util.List<BigLabelEntry> list;

    public java.util.List<BigLabelEntry> getList() {
        return list;
    }

    /** A label group: its id (pid), name and the labels in it. */
    public static class BigLabelEntry implements java.io.Serializable {
        private int id;
        private int pid;
        private int maxNum;
        private String name;
        private java.util.List<SmallLabelShellEntry.SmallLabelEntry> labels;

        public int getId() {
            return id;
        }

        public int getMaxNum() {
            return maxNum;
        }

        public int getPid() {
            return pid;
        }

        public String getName() {
            return name;
        }

        public java.util.List<SmallLabelShellEntry.SmallLabelEntry> getLabels() {
            return labels;
        }
    }
}
