/*
 * The luxury levels' explanation, or a user's level achievement badges (LuxuryHelperDialog): the
 * user's amount and the next level's, the rows and the notes.
 */
package com.eltalin.base.network.entity.chatroom;

import java.util.ArrayList;
import java.util.List;

public class LuxuryDescEntity {
    private int amount;
    private int nextAmount;
    private List<LuxuryDesc> list = new ArrayList<>();
    private List<String> indicate;

    public int getAmount() { return amount; }
    public int getNextAmount() { return nextAmount; }
    public List<LuxuryDesc> getList() { return list; }
    public List<String> getIndicate() { return indicate; }

    /** One row: its icon, name, description and explanation; expand is the row's open state on the device. */
    public static class LuxuryDesc {
        private String icon;
        private String name;
        private String description;
        private String explain;
        private transient boolean expand;

        public String getIcon() { return icon; }
        public String getName() { return name; }
        public String getDescription() { return description; }
        public String getExplain() { return explain; }
        public boolean isExpand() { return expand; }
        public void setExpand(boolean expand) { this.expand = expand; }
    }
}
