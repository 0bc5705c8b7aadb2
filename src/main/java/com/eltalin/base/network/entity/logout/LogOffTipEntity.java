/*
 * What the server tells a user who asks to delete the account: the points to read, the days until
 * a delayed deletion takes effect, and the assets that would be lost (name to balance) with a note.
 * Serializable: the screens pass it to the assets dialog and keep it for the password step.
 */
package com.eltalin.base.network.entity.logout;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class LogOffTipEntity implements Serializable {
    private List<String> describeText;
    private String days;
    private ReminderTips reminderTips;

    public List<String> getDescribeText() {
        return describeText;
    }

    public String getDays() {
        return days;
    }

    public ReminderTips getReminderTips() {
        return reminderTips;
    }

    public static class ReminderTips implements Serializable {
        private Map<String, String> assets;
        private String tip;

        public Map<String, String> getAssets() {
            return assets;
        }

        public String getTip() {
            return tip;
        }
    }
}
