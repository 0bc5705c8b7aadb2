// Stand-in for the RongCloud IM wrapper plugin's RCIMIWReadReceiptStatus (not served): readers or
// non-readers of a message.
package cn.rongcloud.im.wrapper.constants;

public enum RCIMIWReadReceiptStatus {
    READ, UNREAD
}
