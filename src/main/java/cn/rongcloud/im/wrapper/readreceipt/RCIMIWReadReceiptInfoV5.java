/*
 * Holds per-message read-receipt counts (read, unread and total) together with the message UID.
 * They are copied from the SDK's ReadReceiptInfoV5 or from a map and written back with toMap under
 * the same four keys. Both constructors accept null and then leave every field at its default.
 */
package cn.rongcloud.im.wrapper.readreceipt;

import io.rong.imlib.model.ReadReceiptInfoV5;

import java.util.HashMap;
import java.util.Map;

/** 消息级别的已读回执条目 Model。 包含消息 UID 和总人数､已读人数以及未读人数。 */
public class RCIMIWReadReceiptInfoV5 {

  /**
   * 消息 UID
   */
  private String messageUId;

  /**
   * 已读人数
   */
  private int readCount;

  /**
   * 未读人数
   */
  private int unreadCount;

  /**
   * 总人数
   */
  private int totalCount;

  public RCIMIWReadReceiptInfoV5() {}

  public String getMessageUId() {
    return messageUId;
  }

  public int getReadCount() {
    return readCount;
  }

  public int getTotalCount() {
    return totalCount;
  }

  public int getUnreadCount() {
    return unreadCount;
  }

  public void setMessageUId(String messageUId) {
    this.messageUId = messageUId;
  }

  public void setReadCount(int readCount) {
    this.readCount = readCount;
  }

  public void setTotalCount(int totalCount) {
    this.totalCount = totalCount;
  }

  public void setUnreadCount(int unreadCount) {
    this.unreadCount = unreadCount;
  }

  /**
   * Counts are always written, as 0 when never set, so a reader of the map cannot tell a missing
   * count from a real zero.
   */
  public Map<String, Object> toMap() {
    Map<String, Object> map = new HashMap<>();
    map.put("messageUId", messageUId);
    map.put("readCount", readCount);
    map.put("unreadCount", unreadCount);
    map.put("totalCount", totalCount);
    return map;
  }

  /**
   * A null SDK object leaves the UID null and all three counts at zero.
   */
  public RCIMIWReadReceiptInfoV5(ReadReceiptInfoV5 iwReadReceiptInfoV5) {
    if (iwReadReceiptInfoV5 != null) {
      this.messageUId = iwReadReceiptInfoV5.getMessageUId();
      this.readCount = iwReadReceiptInfoV5.getReadCount();
      this.unreadCount = iwReadReceiptInfoV5.getUnreadCount();
      this.totalCount = iwReadReceiptInfoV5.getTotalCount();
    }
  }

  public RCIMIWReadReceiptInfoV5(Map<String, Object> map) {
    if (map != null) {
      this.messageUId = (String) map.get("messageUId");
      Number number = (Number) map.get("readCount");
      // Any Number type is accepted and narrowed with intValue, so a Long 5 gives 5 and a Double
      // 5.7 gives 5. A missing key gives 0.
      this.readCount = number != null ? number.intValue() : 0;
      number = (Number) map.get("unreadCount");
      this.unreadCount = number != null ? number.intValue() : 0;
      number = (Number) map.get("totalCount");
      this.totalCount = number != null ? number.intValue() : 0;
    }
  }
}
