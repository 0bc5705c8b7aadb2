/*
 * Filter on conversation type and channel id that converts to and from a map keyed "type" and
 * "channelId", storing the type as its enum ordinal. The map constructor overwrites the INVALID
 * default only with an in-range ordinal, and a null map leaves both defaults in place.
 */
package cn.rongcloud.im.wrapper.conversation;

import cn.rongcloud.im.wrapper.constants.RCIMIWConversationType;

import java.util.HashMap;
import java.util.Map;

/** class of conversation type option */
public class RCIMIWConversationTypeFilter {

    private RCIMIWConversationType type = RCIMIWConversationType.INVALID;
    private String channelId;

    public RCIMIWConversationTypeFilter() {}

    public String getChannelId() {
        return channelId;
    }

    public RCIMIWConversationType getType() {
        return type;
    }

    /**
     * set channelId
     *
     * @param channelId ChannelId
     */
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * set conversation type
     *
     * @param type Conversation type
     */
    public void setType(RCIMIWConversationType type) {
        this.type = type;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type == null ? null : type.ordinal());
        map.put("channelId", channelId);
        return map;
    }

    public RCIMIWConversationTypeFilter(Map<String, Object> dataMap) {
        if (dataMap == null) {
            return;
        }

        Object typeObj = dataMap.get("type");
        if (typeObj instanceof Number) {
            int typeInt = ((Number) typeObj).intValue();
            // Both a negative ordinal and one equal to values().length are ignored, as is a
            // non-Number value, so type stays INVALID.
            if (typeInt >= 0 && typeInt < RCIMIWConversationType.values().length) {
                this.type = RCIMIWConversationType.values()[typeInt];
            }
        }
        // A missing key sets channelId to null, and a non-String value throws ClassCastException.
        this.channelId = (String) dataMap.get("channelId");
    }
}
