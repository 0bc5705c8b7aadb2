package cn.rongcloud.im.wrapper.conversation;

import cn.rongcloud.im.wrapper.constants.RCIMIWConversationUnreadCountFilter;

import java.util.HashMap;
import java.util.Map;

/** class of setting conversation list */
public class RCIMIWConversationListOption {

    /**
     * Defaults are 20 items, start time 0, pinned conversations first, and the ALL filter.
     */
    private int count = 20;
    private long startTime = 0;
    private boolean topPriority = true;
    private RCIMIWConversationUnreadCountFilter unreadCountFilter =
            RCIMIWConversationUnreadCountFilter.ALL;

    public RCIMIWConversationListOption() {}

    /**
     * get pull count
     *
     * @return return count
     */
    public int getCount() {
        return count;
    }

    /**
     * get start time
     *
     * @return start time
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * get unread Count Filter
     *
     * @return unread Count Filter type
     */
    public RCIMIWConversationUnreadCountFilter getUnreadCountFilter() {
        return unreadCountFilter;
    }

    /**
     * get top priorities
     *
     * @return true/false
     */
    public boolean isTopPriority() {
        return topPriority;
    }

    /**
     * pull count, the default is 20
     *
     * @param count Count
     */
    public void setCount(int count) {
        this.count = count;
    }

    /**
     * set start time stamp
     *
     * @param startTime start timestamp
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * set whether priority is prioritized
     *
     * @param topPriority true/false, top priority
     */
    public void setTopPriority(boolean topPriority) {
        this.topPriority = topPriority;
    }

    /**
     * set Filtering unread messages
     *
     * @param unreadCountFilter Filter type
     * @see {@link RCIMIWConversationUnreadCountFilter}
     */
    public void setUnreadCountFilter(RCIMIWConversationUnreadCountFilter unreadCountFilter) {
        this.unreadCountFilter = unreadCountFilter;
    }

    /**
     * The filter is written as its ordinal, or as an explicit null value when unset.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("count", count);
        dataMap.put("startTime", startTime);
        dataMap.put("topPriority", topPriority);
        dataMap.put(
                "unreadCountFilter",
                unreadCountFilter == null ? null : unreadCountFilter.ordinal());
        return dataMap;
    }

    /**
     * A null map keeps every default. A key that is missing or holds the wrong type also keeps its
     * default instead of throwing.
     */
    public RCIMIWConversationListOption(Map<String, Object> dataMap) {
        if (dataMap == null) {
            return;
        }

        Object countObj = dataMap.get("count");
        if (countObj instanceof Number) {
            // intValue truncates, so 20.7 becomes 20.
            this.count = ((Number) countObj).intValue();
        }

        Object startTimeObj = dataMap.get("startTime");
        if (startTimeObj instanceof Number) {
            // A fractional timestamp loses its fraction through longValue.
            this.startTime = ((Number) startTimeObj).longValue();
        }

        Object topPriorityObj = dataMap.get("topPriority");
        if (topPriorityObj instanceof Boolean) {
            this.topPriority = (Boolean) topPriorityObj;
        }

        Object unreadCountFilterObj = dataMap.get("unreadCountFilter");
        if (unreadCountFilterObj instanceof Number) {
            int unreadCountFilterInt = ((Number) unreadCountFilterObj).intValue();
            // An out-of-range ordinal sets the filter to null, not back to ALL.
            if (unreadCountFilterInt < 0
                    || unreadCountFilterInt
                            >= RCIMIWConversationUnreadCountFilter.values().length) {
                this.unreadCountFilter = null;
            } else {
                this.unreadCountFilter =
                        RCIMIWConversationUnreadCountFilter.values()[unreadCountFilterInt];
            }
        }
    }
}
