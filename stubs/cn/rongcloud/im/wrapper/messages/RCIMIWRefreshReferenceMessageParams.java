// Stand-in for the RongCloud IM wrapper plugin's RCIMIWRefreshReferenceMessageParams (not served): the
// quoted messages of a conversation to refresh, read from the Dart side's map.
package cn.rongcloud.im.wrapper.messages;

import cn.rongcloud.im.wrapper.constants.RCIMIWConversationType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RCIMIWRefreshReferenceMessageParams {
    private RCIMIWConversationType conversationType;
    private String targetId;
    private String channelId;
    private List<String> messageUIds;

    public RCIMIWRefreshReferenceMessageParams(Map<String, Object> params) {
        Number type = (Number) params.get("conversationType");
        if (type != null && type.intValue() >= 0 && type.intValue() < RCIMIWConversationType.values().length) {
            conversationType = RCIMIWConversationType.values()[type.intValue()];
        }
        targetId = (String) params.get("targetId");
        channelId = (String) params.get("channelId");
        List<?> uids = (List<?>) params.get("messageUIds");
        if (uids != null) {
            messageUIds = new ArrayList<>();
            for (Object uid : uids) messageUIds.add((String) uid);
        }
    }

    public RCIMIWConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getChannelId() {
        return channelId;
    }

    public List<String> getMessageUIds() {
        return messageUIds;
    }
}
