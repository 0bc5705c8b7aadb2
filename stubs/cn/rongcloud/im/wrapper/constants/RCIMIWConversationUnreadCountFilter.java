// Stand-in for the RongCloud IM wrapper plugin's RCIMIWConversationUnreadCountFilter (not served): list all
// conversations, only those with unread messages, or only those without.
package cn.rongcloud.im.wrapper.constants;

public enum RCIMIWConversationUnreadCountFilter {
    ALL, UNREAD, READ
}
