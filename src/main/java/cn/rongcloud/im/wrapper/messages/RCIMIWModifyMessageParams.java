/*
 * Collects the arguments for modifying a message: the target message UID and a wrapper message
 * carrying the new content. toNative turns them into the SDK's ModifyMessageParams. The values can
 * come from setters, from the two-argument constructor, or from a map. In the map, the "message"
 * key wins, and the "messageContent" key is read only when "message" is absent.
 */
package cn.rongcloud.im.wrapper.messages;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.params.ModifyMessageParams;

import java.util.Map;

public class RCIMIWModifyMessageParams {

  /** 消息 id */
  private String messageUId;

  /** 消息内容 */
  private RCIMIWMessage message;

  public RCIMIWModifyMessageParams() {}

  public RCIMIWMessage getMessage() {
    return message;
  }

  public String getMessageUId() {
    return messageUId;
  }

  public void setMessage(RCIMIWMessage message) {
    this.message = message;
  }

  public void setMessageUId(String messageUId) {
    this.messageUId = messageUId;
  }

  public ModifyMessageParams toNative() {
    // Only the content of the converted message reaches the SDK. If conversion yields null, the
    // SDK params get the UID with a null content.
    Message message = RCIMIWMessageConverter.convertMessage(this.message);
    MessageContent messageContent = message != null ? message.getContent() : null;
    return new ModifyMessageParams(messageUId, messageContent);
  }

  public RCIMIWModifyMessageParams(String messageUId, RCIMIWMessage message) {
    this.messageUId = messageUId;
    this.message = message;
  }

  public RCIMIWModifyMessageParams(Map<String, Object> params) {
    if (params == null) {
      return;
    }
    this.messageUId = (String) params.get("messageUId");
    if (params.get("message") != null) {
      this.message =
          RCIMIWMessageConverter.convertMessage((Map<String, Object>) params.get("message"));
    } else if (params.get("messageContent") != null) {
      // 未传 message 时，回退读取 messageContent
      this.message =
          RCIMIWMessageConverter.convertMessage((Map<String, Object>) params.get("messageContent"));
    }
  }
}
