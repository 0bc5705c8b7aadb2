// Stand-in for the RongCloud IM wrapper plugin's RCIMIWMessageConverter (not served): messages between the
// SDK (Message, MessageContent), the wrapper (RCIMIWMessage) and the Dart side's maps. Text messages carry
// their text; other contents pass through as the SDK objects.
package cn.rongcloud.im.wrapper.messages;

import cn.rongcloud.im.wrapper.constants.RCIMIWConversationType;
import cn.rongcloud.im.wrapper.conversation.RCIMIWConversationConverter;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.util.Map;

public class RCIMIWMessageConverter {

    public static RCIMIWMessage convertMessageContent(MessageContent content) {
        if (content == null) return null;
        RCIMIWMessage message = new RCIMIWMessage();
        message.content = content;
        message.objectName = content.getObjectName();
        if (content instanceof TextMessage) message.text = ((TextMessage) content).getContent();
        return message;
    }

    public static RCIMIWMessage convertMessage(Message native_) {
        if (native_ == null) return null;
        RCIMIWMessage message = native_.getContent() != null ? convertMessageContent(native_.getContent()) : new RCIMIWMessage();
        message.conversationType = RCIMIWConversationConverter.convertConversationType(native_.getConversationType());
        message.targetId = native_.getTargetId();
        message.messageId = native_.getMessageId();
        message.messageUId = native_.getUId();
        message.senderUserId = native_.getSenderUserId();
        message.sentTime = native_.getSentTime();
        if (native_.getObjectName() != null) message.objectName = native_.getObjectName();
        return message;
    }

    public static Message convertMessage(RCIMIWMessage message) {
        if (message == null) return null;
        MessageContent content = message.content;
        if (content == null && message.text != null) content = TextMessage.obtain(message.text);
        Message native_ = Message.obtain(message.targetId,
                RCIMIWConversationConverter.convertConversationType(message.conversationType), content);
        native_.setMessageId(message.messageId);
        native_.setUId(message.messageUId);
        native_.setSenderUserId(message.senderUserId);
        native_.setSentTime(message.sentTime);
        native_.setObjectName(message.objectName);
        return native_;
    }

    public static RCIMIWMessage convertMessage(Map<String, Object> map) {
        if (map == null) return null;
        RCIMIWMessage message = new RCIMIWMessage();
        Number type = (Number) map.get("conversationType");
        if (type != null && type.intValue() >= 0 && type.intValue() < RCIMIWConversationType.values().length) {
            message.conversationType = RCIMIWConversationType.values()[type.intValue()];
        }
        message.targetId = (String) map.get("targetId");
        message.channelId = (String) map.get("channelId");
        Number id = (Number) map.get("messageId");
        message.messageId = id != null ? id.intValue() : 0;
        message.messageUId = (String) map.get("messageUId");
        message.senderUserId = (String) map.get("senderUserId");
        Number sentTime = (Number) map.get("sentTime");
        message.sentTime = sentTime != null ? sentTime.longValue() : 0L;
        message.objectName = (String) map.get("objectName");
        message.text = (String) map.get("text");
        return message;
    }

    public static Map<String, Object> convertIWMessage(RCIMIWMessage message) {
        return message != null ? message.toMap() : null;
    }
}
