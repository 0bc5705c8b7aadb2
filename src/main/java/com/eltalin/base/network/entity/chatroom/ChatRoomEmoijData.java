/*
 * An emoji data item (dice, finger-guessing ...) sent in a chat room.
 */
package com.eltalin.base.network.entity.chatroom;

public class ChatRoomEmoijData implements java.io.Serializable {
}
