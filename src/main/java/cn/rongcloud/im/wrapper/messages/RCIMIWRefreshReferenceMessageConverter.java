package cn.rongcloud.im.wrapper.messages;

import cn.rongcloud.im.wrapper.constants.RCIMIWConversationType;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.ConversationIdentifier;
import io.rong.imlib.model.MessageResult;
import io.rong.imlib.params.RefreshReferenceMessageParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 刷新引用消息转换器 */
public final class RCIMIWRefreshReferenceMessageConverter {
  /**
   * Static helpers only.
   */
  private RCIMIWRefreshReferenceMessageConverter() {}

  /**
   * 将 Map 参数转换为 RCIMIWRefreshReferenceMessageParams 对象
   *
   * @param params Map 参数
   * @return {@link RCIMIWRefreshReferenceMessageParams} 对象
   */
  public static RCIMIWRefreshReferenceMessageParams convertParams(Map<String, Object> params) {
    if (params == null) {
      return null;
    }
    return new RCIMIWRefreshReferenceMessageParams(params);
  }

  /**
   * 将 {@link RCIMIWRefreshReferenceMessageParams} 对象转换为 Map 参数
   *
   * @param params {@link RCIMIWRefreshReferenceMessageParams} 对象
   * @return Map 参数
   */
  public static Map<String, Object> convertParams(RCIMIWRefreshReferenceMessageParams params) {
    if (params == null) {
      return null;
    }
    Map<String, Object> map = new HashMap<>();
    RCIMIWConversationType conversationType = params.getConversationType();
    // The type is written as its ordinal, or null when unset. The key is always present here,
    // unlike RCIMIWMessageIdentifier.toMap, which leaves it out.
    map.put("conversationType", conversationType != null ? conversationType.ordinal() : null);
    map.put("targetId", params.getTargetId());
    map.put("channelId", params.getChannelId());
    map.put("messageUIds", params.getMessageUIds());
    return map;
  }

  /**
   * 将 SDK 的 MessageResult 对象转换为 {@link RCIMIWMessageResult} 对象
   *
   * @param result SDK 的 MessageResult 对象
   * @return {@link RCIMIWMessageResult} 对象
   */
  public static RCIMIWMessageResult convertResult(MessageResult result) {
    if (result == null) {
      return null;
    }
    return new RCIMIWMessageResult(result);
  }

  /**
   * 将 SDK 的 MessageResult 集合转换为 {@link RCIMIWMessageResult} 集合
   *
   * @param results SDK 的 MessageResult 集合
   * @return {@link RCIMIWMessageResult} 集合
   */
  public static List<RCIMIWMessageResult> convertResults(List<MessageResult> results) {
    // A null input gives an empty list, not null, unlike the list converters in
    // RCIMIWReadReceiptConverter.
    if (results == null) {
      return new ArrayList<>();
    }
    List<RCIMIWMessageResult> resultList = new ArrayList<>(results.size());
    for (MessageResult result : results) {
      RCIMIWMessageResult iwMessageResult = convertResult(result);
      // convertResult returns null only for a null element, so this drops null elements and the
      // output can be shorter than the input.
      if (iwMessageResult != null) {
        resultList.add(iwMessageResult);
      }
    }
    return resultList;
  }

  /**
   * 将 {@link RCIMIWMessageResult} 对象转换为 Map 对象
   *
   * @param result {@link RCIMIWMessageResult} 对象
   * @return Map 对象
   */
  public static Map<String, Object> convertResult(RCIMIWMessageResult result) {
    if (result == null) {
      return null;
    }
    return result.toMap();
  }

  /**
   * 将 Map 对象转换为 {@link RCIMIWMessageResult} 对象
   *
   * @param result Map 对象
   * @return {@link RCIMIWMessageResult} 对象
   */
  public static RCIMIWMessageResult convertResult(Map<String, Object> result) {
    if (result == null) {
      return null;
    }
    return new RCIMIWMessageResult(result);
  }

  /**
   * 将 {@link RCIMIWRefreshReferenceMessageParams} 参数转换为 SDK 参数
   *
   * @param params {@link RCIMIWRefreshReferenceMessageParams} 参数
   * @return SDK 的 {@link RefreshReferenceMessageParams} 参数
   */
  public static RefreshReferenceMessageParams convertToNative(RCIMIWRefreshReferenceMessageParams params) {
    // Without a conversation type no ConversationIdentifier can be built, so the whole request
    // converts to null and callers must handle that.
    if (params == null || params.getConversationType() == null) {
      return null;
    }
    // The SDK type is looked up by getType(), not by the ordinal used in the map form. A null
    // channel ID is passed as an empty string.
    ConversationIdentifier identifier = ConversationIdentifier.obtain(
      Conversation.ConversationType.setValue(params.getConversationType().getType()),
      params.getTargetId(),
      params.getChannelId() == null ? "" : params.getChannelId()
    );
    return new RefreshReferenceMessageParams(identifier, params.getMessageUIds());
  }

}
