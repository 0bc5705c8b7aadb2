/*
 * Carries the per-message result of an SDK call: a message UID, the converted message and an
 * integer code. It is built from the SDK's MessageResult or from a map, and toMap writes it back
 * under the keys "messageUId", "message" and "code".
 */
package cn.rongcloud.im.wrapper.messages;

import io.rong.imlib.model.MessageResult;

import java.util.HashMap;
import java.util.Map;

public class RCIMIWMessageResult {

  private String messageUId;

  private RCIMIWMessage message;

  private int code;

  public RCIMIWMessageResult() {}

  public int getCode() {
    return code;
  }

  public RCIMIWMessage getMessage() {
    return message;
  }

  public String getMessageUId() {
    return messageUId;
  }

  public Map<String, Object> toMap() {
    Map<String, Object> map = new HashMap<>();
    map.put("messageUId", messageUId);
    if (message != null) {
      // The message is written through convertIWMessage, while the map constructor reads it back
      // with convertMessage.
      map.put("message", RCIMIWMessageConverter.convertIWMessage(message));
    }
    map.put("code", code);
    return map;
  }

  public RCIMIWMessageResult(MessageResult result) {
    if (result == null) {
      return;
    }
    this.messageUId = result.getMessageUId();
    this.message = RCIMIWMessageConverter.convertMessage(result.getMessage());
    // A missing SDK code becomes 0, matching the map constructor's default for an absent "code"
    // key.
    this.code = result.getCode() == null ? 0 : result.getCode().getValue();
  }

  public RCIMIWMessageResult(Map<String, Object> result) {
    if (result == null) {
      return;
    }
    this.messageUId = (String) result.get("messageUId");
    if (result.get("message") != null) {
      this.message =
          RCIMIWMessageConverter.convertMessage((Map<String, Object>) result.get("message"));
    }
    Number code = (Number) result.get("code");
    this.code = code == null ? 0 : code.intValue();
  }
}
