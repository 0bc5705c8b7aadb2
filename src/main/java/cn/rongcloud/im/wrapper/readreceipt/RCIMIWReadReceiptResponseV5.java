/*
 * Holds a read-receipt response for one message. It carries the message's conversation (type,
 * target ID, channel ID), its UID, the read, unread and total counts, and an optional list of
 * per-user entries. It is built from the SDK's ReadReceiptResponseV5 or from a map. toMap writes
 * it back with the conversation type as an RCIMIWConversationType ordinal and each user as the map
 * from RCIMIWReadReceiptUser.toMap. When the source has no list, both constructors leave users
 * null rather than empty and toMap omits the "users" key, so null and empty lists stay distinct
 * across a round trip.
 */
package cn.rongcloud.im.wrapper.readreceipt;

import cn.rongcloud.im.wrapper.constants.RCIMIWConversationType;
import cn.rongcloud.im.wrapper.conversation.RCIMIWConversationConverter;

import io.rong.imlib.model.ReadReceiptResponseV5;
import io.rong.imlib.model.ReadReceiptUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 已读回执响应 Model */
public class RCIMIWReadReceiptResponseV5 {

  /** 会话类型 */
  private RCIMIWConversationType conversationType;

  /** 目标会话ID */
  private String targetId;

  /** 频道 ID */
  private String channelId;

  /** 消息 ID */
  private String messageUId;

  /** 已读人数 */
  private int readCount;

  /** 未读人数 */
  private int unreadCount;

  /** 总人数 */
  private int totalCount;

  /** 用户列表 */
  private List<RCIMIWReadReceiptUser> users;

  public RCIMIWReadReceiptResponseV5() {}

  public String getChannelId() {
    return channelId;
  }

  public RCIMIWConversationType getConversationType() {
    return conversationType;
  }

  public String getMessageUId() {
    return messageUId;
  }

  public int getReadCount() {
    return readCount;
  }

  public String getTargetId() {
    return targetId;
  }

  public int getTotalCount() {
    return totalCount;
  }

  public int getUnreadCount() {
    return unreadCount;
  }

  public List<RCIMIWReadReceiptUser> getUsers() {
    return users;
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

  public void setReadCount(int readCount) {
    this.readCount = readCount;
  }

  public void setTargetId(String targetId) {
    this.targetId = targetId;
  }

  public void setTotalCount(int totalCount) {
    this.totalCount = totalCount;
  }

  public void setUnreadCount(int unreadCount) {
    this.unreadCount = unreadCount;
  }

  public void setUsers(List<RCIMIWReadReceiptUser> users) {
    this.users = users;
  }

  public Map<String, Object> toMap() {
    Map<String, Object> map = new HashMap<>();
    // The type key is omitted when null. The map constructor treats a missing key the same way, so
    // a null type survives a round trip.
    if (conversationType != null) {
      map.put("conversationType", conversationType.ordinal());
    }
    map.put("targetId", targetId);
    map.put("channelId", channelId);
    map.put("messageUId", messageUId);
    map.put("readCount", readCount);
    map.put("unreadCount", unreadCount);
    map.put("totalCount", totalCount);
    // Each element's toMap is called directly, so the list must hold no null elements.
    if (users != null) {
      List<Map<String, Object>> userList = new ArrayList<>();
      for (RCIMIWReadReceiptUser user : users) {
        userList.add(user.toMap());
      }
      map.put("users", userList);
    }
    return map;
  }

  public RCIMIWReadReceiptResponseV5(Map<String, Object> params) {
    if (params != null) {
      Number ctype = (Number) params.get("conversationType");
      if (ctype != null) {
        // The ordinal indexes values() without a range check, so a value outside 0 to
        // values().length - 1 throws ArrayIndexOutOfBoundsException.
        this.conversationType = RCIMIWConversationType.values()[ctype.intValue()];
      }
      this.targetId = (String) params.get("targetId");
      this.channelId = (String) params.get("channelId");
      this.messageUId = (String) params.get("messageUId");
      Number number = (Number) params.get("readCount");
      // A missing count becomes 0, and any Number is narrowed with intValue, for example a Double
      // 3.9 becomes 3.
      this.readCount = number != null ? number.intValue() : 0;
      number = (Number) params.get("unreadCount");
      this.unreadCount = number != null ? number.intValue() : 0;
      number = (Number) params.get("totalCount");
      this.totalCount = number != null ? number.intValue() : 0;
      // The cast assumes a list of maps. Each element goes to RCIMIWReadReceiptUser's map
      // constructor and is added in order, so the list order is kept.
      List<Map<String, Object>> userList = (List<Map<String, Object>>) params.get("users");
      if (userList != null) {
        this.users = new ArrayList<>();
        for (Map<String, Object> user : userList) {
          this.users.add(new RCIMIWReadReceiptUser(user));
        }
      }
    }
  }

  public RCIMIWReadReceiptResponseV5(ReadReceiptResponseV5 response) {
    if (response != null) {
      // Without an identifier, the three conversation fields stay null, while the UID and counts
      // are still copied.
      if (response.getIdentifier() != null) {
        this.conversationType =
            RCIMIWConversationConverter.convertConversationType(response.getIdentifier().getType());
        this.targetId = response.getIdentifier().getTargetId();
        this.channelId = response.getIdentifier().getChannelId();
      }
      this.messageUId = response.getMessageUId();
      this.readCount = response.getReadCount();
      this.unreadCount = response.getUnreadCount();
      this.totalCount = response.getTotalCount();
      if (response.getUsers() != null) {
        this.users = new ArrayList<>();
        // Users are converted one by one through RCIMIWReadReceiptUser's SDK constructor, keeping
        // the SDK's order.
        for (ReadReceiptUser user : response.getUsers()) {
          this.users.add(new RCIMIWReadReceiptUser(user));
        }
      }
    }
  }
}
