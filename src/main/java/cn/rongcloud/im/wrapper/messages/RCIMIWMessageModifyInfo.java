/*
 * Holds the outcome of a message modification (new content, a status and a timestamp) and moves it
 * between three forms: the SDK's MessageModifyInfo, a string-keyed map and this bean. Each
 * constructor fills only the parts its source provides and leaves the rest at their defaults.
 * toMap writes the values back under the same keys "timestamp", "status" and "content". In maps,
 * status is an RCIMIWMessageModifyStatus ordinal in both directions, so the map form depends on
 * that enum's declaration order.
 */
package cn.rongcloud.im.wrapper.messages;

import io.rong.imlib.MessageModifyInfo;
import io.rong.imlib.model.MessageContent;

import java.util.HashMap;
import java.util.Map;

public class RCIMIWMessageModifyInfo {

  private RCIMIWMessage content;

  private RCIMIWMessageModifyStatus status;

  private long timestamp;

  public RCIMIWMessageModifyInfo() {}

  public RCIMIWMessage getContent() {
    return content;
  }

  /**
   * A null status reads as SUCCESS. The no-argument constructor and a null source both leave it
   * null, and toMap relies on this so it never writes a null status.
   */
  public RCIMIWMessageModifyStatus getStatus() {
    if (status == null) {
      return RCIMIWMessageModifyStatus.SUCCESS;
    }
    return status;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public void setContent(RCIMIWMessage content) {
    this.content = content;
  }

  public void setStatus(RCIMIWMessageModifyStatus status) {
    this.status = status;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  public RCIMIWMessageModifyInfo(MessageModifyInfo params) {
    if (params == null) {
      return;
    }
    this.timestamp = params.getTimestamp();
    // Status is mapped by the SDK's value through setValue, not by ordinal as in the map
    // constructor. getStatus() is dereferenced without a check, so the SDK object must carry a
    // status.
    this.status = RCIMIWMessageModifyStatus.setValue(params.getStatus().getValue());
    MessageContent messageContent = params.getContent();
    if (messageContent != null) {
      this.content = RCIMIWMessageConverter.convertMessageContent(messageContent);
    }
  }

  public RCIMIWMessageModifyInfo(Map<String, Object> params) {
    if (params == null) {
      return;
    }
    if (params.get("timestamp") != null) {
      this.timestamp = ((Number) params.get("timestamp")).longValue();
    }
    if (params.get("status") != null) {
      // The number indexes values() directly, so 0 maps to the first declared constant and a
      // number outside the range throws ArrayIndexOutOfBoundsException.
      this.status =
          RCIMIWMessageModifyStatus.values()[((Number) params.get("status")).intValue()];
    }
    if (params.get("content") != null) {
      this.content =
          RCIMIWMessageConverter.convertMessage((Map<String, Object>) params.get("content"));
    }
  }

  public Map<String, Object> toMap() {
    Map<String, Object> result = new HashMap<>();

    result.put("timestamp", timestamp);
    result.put("status", getStatus().ordinal());

    if (content != null) {
      // Absent content is left out rather than written as null.
      result.put("content", content.toMap());
    }
    return result;
  }
}
