/*
 * The answer to a room red packet sent (the screen reads nothing of it).
 */
package com.eltalin.base.network.entity.chatroom;

public class CreateChatRoomRedBagResponse {
}
