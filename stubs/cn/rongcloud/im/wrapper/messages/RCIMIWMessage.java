// Stand-in for the RongCloud IM wrapper plugin's RCIMIWMessage (not served): a message as the Dart side
// gets it (conversation, ids, sender, time, type name, and the text of a text message); it keeps the
// SDK content it was made from, so a round trip gives back the same content.
package cn.rongcloud.im.wrapper.messages;

import cn.rongcloud.im.wrapper.constants.RCIMIWConversationType;
import io.rong.imlib.model.MessageContent;

import java.util.HashMap;
import java.util.Map;

public class RCIMIWMessage {
    RCIMIWConversationType conversationType;
    String targetId;
    String channelId;
    int messageId;
    String messageUId;
    String senderUserId;
    long sentTime;
    String objectName;
    String text;
    MessageContent content;

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("conversationType", conversationType != null ? conversationType.ordinal() : null);
        map.put("targetId", targetId);
        map.put("channelId", channelId);
        map.put("messageId", messageId);
        map.put("messageUId", messageUId);
        map.put("senderUserId", senderUserId);
        map.put("sentTime", sentTime);
        map.put("objectName", objectName);
        map.put("text", text);
        return map;
    }
}
