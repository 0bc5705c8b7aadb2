package cn.rongcloud.im.wrapper.readreceipt;

import cn.rongcloud.im.wrapper.constants.RCIMIWReadReceiptOrder;
import cn.rongcloud.im.wrapper.constants.RCIMIWReadReceiptStatus;
import cn.rongcloud.im.wrapper.conversation.RCIMIWConversationConverter;

import io.rong.imlib.model.ConversationIdentifier;
import io.rong.imlib.model.MessageIdentifier;
import io.rong.imlib.model.ReadReceiptInfoV5;
import io.rong.imlib.model.ReadReceiptResponseV5;
import io.rong.imlib.model.ReadReceiptUser;
import io.rong.imlib.model.ReadReceiptUsersOption;
import io.rong.imlib.model.ReadReceiptUsersResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 已读回执信息转换类 */
public class RCIMIWReadReceiptConverter {

  /**
   * Static helpers only; not instantiable.
   */
  private RCIMIWReadReceiptConverter() {}

  /**
   * 将 SDK 的 {@link MessageIdentifier} 转换为 {@link RCIMIWMessageIdentifier}
   *
   * @param messageIdentifier SDK 的消息标识符，可为 null
   * @return {@link RCIMIWMessageIdentifier}，若输入为 null 则返回 null
   */
  public static RCIMIWMessageIdentifier convertMessageIdentifier(MessageIdentifier messageIdentifier) {
    if (messageIdentifier == null) {
      return null;
    }
    return new RCIMIWMessageIdentifier(messageIdentifier);
  }

  /**
   * 将 SDK 的 {@link MessageIdentifier} 列表转换为 {@link RCIMIWMessageIdentifier} 列表
   *
   * @param messageIdentifierList SDK 的消息标识符列表，可为 null
   * @return {@link RCIMIWMessageIdentifier} 列表，若输入为 null 则返回 null
   */
  public static List<RCIMIWMessageIdentifier> convertMessageIdentifierList(List<MessageIdentifier> messageIdentifierList) {
    if (messageIdentifierList == null) {
      return null;
    }
    // Null elements are skipped, so the output can be shorter than the input.
    List<RCIMIWMessageIdentifier> list = new ArrayList<>();
    for (MessageIdentifier messageIdentifier : messageIdentifierList) {
      RCIMIWMessageIdentifier iwMessageIdentifier = convertMessageIdentifier(messageIdentifier);
      if (iwMessageIdentifier != null) {
        list.add(iwMessageIdentifier);
      }
    }
    return list;
  }

  /**
   * 将 SDK 的 {@link ReadReceiptInfoV5} 转换为 {@link RCIMIWReadReceiptInfoV5}
   *
   * @param readReceiptInfoV5 SDK 的已读回执信息，可为 null
   * @return {@link RCIMIWReadReceiptInfoV5}，若输入为 null 则返回 null
   */
  public static RCIMIWReadReceiptInfoV5 convertReadReceiptInfoV5(ReadReceiptInfoV5 readReceiptInfoV5) {
    if (readReceiptInfoV5 == null) {
      return null;
    }
    return new RCIMIWReadReceiptInfoV5(readReceiptInfoV5);
  }

  /**
   * 将 SDK 的 {@link ReadReceiptInfoV5} 列表转换为 {@link RCIMIWReadReceiptInfoV5} 列表
   *
   * @param readReceiptInfoV5List SDK 的已读回执信息列表，可为 null
   * @return {@link RCIMIWReadReceiptInfoV5} 列表，若输入为 null 则返回 null
   */
  public static List<RCIMIWReadReceiptInfoV5> convertReadReceiptInfoV5List(List<ReadReceiptInfoV5> readReceiptInfoV5List) {
    if (readReceiptInfoV5List == null) {
      return null;
    }
    List<RCIMIWReadReceiptInfoV5> list = new ArrayList<>();
    // Null elements are not skipped here. Each becomes an entry with a null UID and zero counts,
    // so output positions match input positions.
    for (ReadReceiptInfoV5 readReceiptInfoV5 : readReceiptInfoV5List) {
      list.add(new RCIMIWReadReceiptInfoV5(readReceiptInfoV5));
    }
    return list;
  }

  /**
   * 将 SDK 的 {@link ReadReceiptResponseV5} 转换为 {@link RCIMIWReadReceiptResponseV5}
   *
   * @param readReceiptResponseV5 SDK 的已读回执响应，可为 null
   * @return {@link RCIMIWReadReceiptResponseV5}，若输入为 null 则返回 null
   */
  public static RCIMIWReadReceiptResponseV5 convertReadReceiptResponseV5(ReadReceiptResponseV5 readReceiptResponseV5) {
    if (readReceiptResponseV5 == null) {
      return null;
    }
    return new RCIMIWReadReceiptResponseV5(readReceiptResponseV5);
  }

  /**
   * 将 SDK 的 {@link ReadReceiptResponseV5} 列表转换为 {@link RCIMIWReadReceiptResponseV5} 列表
   *
   * @param readReceiptResponseV5List SDK 的已读回执响应列表，可为 null
   * @return {@link RCIMIWReadReceiptResponseV5} 列表，若输入为 null 则返回 null
   */
  public static List<RCIMIWReadReceiptResponseV5> convertReadReceiptResponseV5List(List<ReadReceiptResponseV5> readReceiptResponseV5List) {
    if (readReceiptResponseV5List == null) {
      return null;
    }
    List<RCIMIWReadReceiptResponseV5> list = new ArrayList<>();
    // Null elements likewise become empty responses rather than being dropped, keeping positions
    // aligned with the input.
    for (ReadReceiptResponseV5 readReceiptResponseV5 : readReceiptResponseV5List) {
      list.add(new RCIMIWReadReceiptResponseV5(readReceiptResponseV5));
    }
    return list;
  }

  /**
   * 将 SDK 的 {@link ReadReceiptUser} 转换为 {@link RCIMIWReadReceiptUser}
   *
   * @param readReceiptUser SDK 的已读/未读成员信息，可为 null
   * @return {@link RCIMIWReadReceiptUser}，若输入为 null 则返回 null
   */
  public static RCIMIWReadReceiptUser convertReadReceiptUser(ReadReceiptUser readReceiptUser) {
    if (readReceiptUser == null) {
      return null;
    }
    return new RCIMIWReadReceiptUser(readReceiptUser);
  }

  /**
   * 将 SDK 的 {@link ReadReceiptUser} 列表转换为 {@link RCIMIWReadReceiptUser} 列表
   *
   * @param readReceiptUserList SDK 的已读/未读成员信息列表，可为 null
   * @return {@link RCIMIWReadReceiptUser} 列表，若输入为 null 则返回 null
   */
  public static List<RCIMIWReadReceiptUser> convertReadReceiptUserList(List<ReadReceiptUser> readReceiptUserList) {
    if (readReceiptUserList == null) {
      return null;
    }
    List<RCIMIWReadReceiptUser> list = new ArrayList<>();
    // Every element, null included, goes to the RCIMIWReadReceiptUser constructor; nothing is
    // filtered here.
    for (ReadReceiptUser readReceiptUser : readReceiptUserList) {
      list.add(new RCIMIWReadReceiptUser(readReceiptUser));
    }
    return list;
  }

  /**
   * 将 Map 转换为 {@link RCIMIWReadReceiptUsersOption}
   *
   * @param readReceiptUsersOptionMap 已读回执分页详情选项
   * @return {@link RCIMIWReadReceiptUsersOption}，若输入为 null 则返回 null
   */
  public static RCIMIWReadReceiptUsersOption convertReadReceiptUsersOption(Map<String, Object> readReceiptUsersOptionMap) {
    if (readReceiptUsersOptionMap == null) {
      return null;
    }
    // No key checks happen here; the option constructor reads the map.
    return new RCIMIWReadReceiptUsersOption(readReceiptUsersOptionMap);
  }

  /**
   * 将 SDK 的 {@link ReadReceiptUsersResult} 转换为 {@link RCIMIWReadReceiptUsersResult}
   *
   * @param readReceiptUsersResult SDK 的已读/未读成员列表结果，可为 null
   * @return {@link RCIMIWReadReceiptUsersResult}，若输入为 null 则返回 null
   */
  public static RCIMIWReadReceiptUsersResult convertReadReceiptUsersResult(ReadReceiptUsersResult readReceiptUsersResult) {
    if (readReceiptUsersResult == null) {
      return null;
    }
    return new RCIMIWReadReceiptUsersResult(readReceiptUsersResult);
  }

  /**
   * 将 {@link RCIMIWMessageIdentifier} 转换为 SDK 的 {@link MessageIdentifier}
   *
   * @param messageIdentifier {@link RCIMIWMessageIdentifier}，可为 null
   * @return SDK 的 {@link MessageIdentifier}，若输入为 null 或信息不全，则返回 null
   */
  public static MessageIdentifier convertToNativeMessageIdentifier(RCIMIWMessageIdentifier messageIdentifier) {
    // Type, target ID and message UID must all be present and non-empty. The channel ID may be
    // null.
    if (messageIdentifier == null
      || messageIdentifier.getConversationType() == null
      || messageIdentifier.getTargetId() == null
      || messageIdentifier.getTargetId().isEmpty()
      || messageIdentifier.getMessageUId() == null
      || messageIdentifier.getMessageUId().isEmpty()) {
      return null;
    }
    // A null channel ID is passed as an empty string, the same rule as convertToNative in
    // RCIMIWRefreshReferenceMessageConverter.
    ConversationIdentifier identifier = ConversationIdentifier.obtain(
      RCIMIWConversationConverter.convertConversationType(messageIdentifier.getConversationType()),
      messageIdentifier.getTargetId(),
      messageIdentifier.getChannelId() == null ? "" : messageIdentifier.getChannelId()
    );
    return new MessageIdentifier(identifier, messageIdentifier.getMessageUId());
  }

  /**
   * 将 {@link RCIMIWMessageIdentifier} 列表转换为 SDK 的 {@link MessageIdentifier} 列表
   *
   * @param messageIdentifierList {@link RCIMIWMessageIdentifier} 列表，可为 null
   * @return SDK 的 {@link MessageIdentifier} 列表，若输入为 null 则返回 null
   */
  public static List<MessageIdentifier> convertToNativeMessageIdentifierList(List<RCIMIWMessageIdentifier> messageIdentifierList) {
    if (messageIdentifierList == null) {
      return null;
    }
    List<MessageIdentifier> list = new ArrayList<>();
    // Incomplete identifiers are dropped without notice. An input where every entry is incomplete
    // yields an empty list, not null.
    for (RCIMIWMessageIdentifier messageIdentifier : messageIdentifierList) {
      MessageIdentifier iwMessageIdentifier = convertToNativeMessageIdentifier(messageIdentifier);
      if (iwMessageIdentifier != null) {
        list.add(iwMessageIdentifier);
      }
    }
    return list;
  }

  /**
   * 将 {@link RCIMIWReadReceiptUsersOption} 对象转换为 SDK 的 {@link ReadReceiptUsersOption} 对象
   *
   * @param readReceiptUsersOption {@link RCIMIWReadReceiptUsersOption} 对象，可为 null
   * @return {@link ReadReceiptUsersOption}，若输入为 null 则返回 null
   */
  public static ReadReceiptUsersOption convertToNativeReadReceiptUsersOption(RCIMIWReadReceiptUsersOption readReceiptUsersOption) {
    if (readReceiptUsersOption == null) {
      return null;
    }
    // Anything other than ASCENDING, including a null order, maps to DESCEND.
    ReadReceiptUsersOption.Order order = readReceiptUsersOption.getOrder() == RCIMIWReadReceiptOrder.ASCENDING
      ? ReadReceiptUsersOption.Order.ASCEND
      : ReadReceiptUsersOption.Order.DESCEND;
    // Anything other than UNREAD, including a null status, maps to READ, so an unset status asks
    // for read members.
    ReadReceiptUsersOption.ReadStatus readStatus = readReceiptUsersOption.getReadStatus() == RCIMIWReadReceiptStatus.UNREAD
      ? ReadReceiptUsersOption.ReadStatus.UNREAD
      : ReadReceiptUsersOption.ReadStatus.READ;

    // The page token and page count are passed through unchanged.
    return new ReadReceiptUsersOption(readReceiptUsersOption.getPageToken(), readReceiptUsersOption.getPageCount(), order, readStatus);
  }

}
