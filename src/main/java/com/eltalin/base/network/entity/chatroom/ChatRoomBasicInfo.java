/*
 * The basic information of a chat room, handed along when a room is joined.
 */
package com.eltalin.base.network.entity.chatroom;

import java.io.Serializable;

public class ChatRoomBasicInfo implements Serializable {
}
