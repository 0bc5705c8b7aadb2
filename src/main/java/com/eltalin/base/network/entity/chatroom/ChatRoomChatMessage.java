/*
 * A chat message shown in a call's or room's message list.
 */
package com.eltalin.base.network.entity.chatroom;

public class ChatRoomChatMessage implements java.io.Serializable {
}
