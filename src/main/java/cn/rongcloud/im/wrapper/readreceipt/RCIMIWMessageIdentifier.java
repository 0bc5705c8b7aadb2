/*
 * Identifies one message by its conversation (type, target ID and channel ID) plus its message
 * UID. It converts from the SDK's MessageIdentifier or from a map, and back to a map with toMap.
 * In maps the conversation type is an RCIMIWConversationType ordinal. toMap leaves that key out
 * when the type is null, and the map constructor ignores absent or out-of-range ordinals, so a
 * null type stays null across a round trip.
 */
package cn.rongcloud.im.wrapper.readreceipt;

import cn.rongcloud.im.wrapper.constants.RCIMIWConversationType;
import cn.rongcloud.im.wrapper.conversation.RCIMIWConversationConverter;

import io.rong.imlib.model.ConversationIdentifier;
import io.rong.imlib.model.MessageIdentifier;

import java.util.HashMap;
import java.util.Map;

public class RCIMIWMessageIdentifier {

  /** 会话类型 */
  private RCIMIWConversationType conversationType;

  /** 会话ID */
  private String targetId;

  /** 频道 ID */
  private String channelId;

  /**
   * 消息 ID
   */
  private String messageUId;

  public RCIMIWMessageIdentifier() {}

  public String getChannelId() {
    return channelId;
  }

  public RCIMIWConversationType getConversationType() {
    return conversationType;
  }

  public String getMessageUId() {
    return messageUId;
  }

  public String getTargetId() {
    return targetId;
  }

  public void setChannelId(String channelId) {
    this.channelId = channelId;
  }

  public void setConversationType(RCIMIWConversationType conversationType) {
    this.conversationType = conversationType;
  }

  public void setMessageUId(String messageUId) {
    this.messageUId = messageUId;
  }

  public void setTargetId(String targetId) {
    this.targetId = targetId;
  }

  public Map<String, Object> toMap() {
    Map<String, Object> map = new HashMap();
    // The type key is omitted rather than mapped to null, while the three string fields are always
    // put, even when null.
    if (conversationType != null) {
      map.put("conversationType", conversationType.ordinal());
    }
    map.put("targetId", this.targetId);
    map.put("channelId", this.channelId);
    map.put("messageUId", this.messageUId);
    return map;
  }

  public RCIMIWMessageIdentifier(MessageIdentifier params) {
    if (params == null) {
      return;
    }
    this.messageUId = params.getMessageUId();
    ConversationIdentifier identifier = params.getIdentifier();
    // When the SDK object has no conversation identifier, only messageUId is set and the three
    // conversation fields stay null.
    if (identifier == null) {
      return;
    }
    this.conversationType =
        RCIMIWConversationConverter.convertConversationType(identifier.getType());
    this.targetId = identifier.getTargetId();
    this.channelId = identifier.getChannelId();
  }

  public RCIMIWMessageIdentifier(Map<String, Object> params) {
    if (params == null) {
      return;
    }
    Number conversationType = (Number) params.get("conversationType");
    // The range check keeps an ordinal such as -1 or values().length from indexing outside the
    // array; such a value just leaves conversationType null.
    if (conversationType != null
        && conversationType.intValue() >= 0
        && conversationType.intValue() < RCIMIWConversationType.values().length) {
      this.conversationType = RCIMIWConversationType.values()[conversationType.intValue()];
    }
    this.targetId = (String) params.get("targetId");
    this.channelId = (String) params.get("channelId");
    this.messageUId = (String) params.get("messageUId");
  }
}
