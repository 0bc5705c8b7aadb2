// Stand-in for the RongCloud IM wrapper plugin's RCIMIWConversationConverter (not served): conversation
// types between the wrapper and the SDK.
package cn.rongcloud.im.wrapper.conversation;

import cn.rongcloud.im.wrapper.constants.RCIMIWConversationType;
import io.rong.imlib.model.Conversation;

public class RCIMIWConversationConverter {

    /** The SDK type of a wrapper type; NONE for INVALID or null. */
    public static Conversation.ConversationType convertConversationType(RCIMIWConversationType type) {
        if (type == null || type == RCIMIWConversationType.INVALID) return Conversation.ConversationType.NONE;
        return Conversation.ConversationType.setValue(type.getType());
    }

    /** The wrapper type of an SDK type; INVALID for the types the wrapper does not know. */
    public static RCIMIWConversationType convertConversationType(Conversation.ConversationType type) {
        if (type != null) {
            for (RCIMIWConversationType t : RCIMIWConversationType.values()) {
                if (t.getType() == type.getValue()) return t;
            }
        }
        return RCIMIWConversationType.INVALID;
    }
}
