/*
 * The server's answer to a room combo gift (its body is not read).
 */
package com.eltalin.base.network.entity.chatroom;

public class SendChatRoomComboGiftResponse implements java.io.Serializable {
}
