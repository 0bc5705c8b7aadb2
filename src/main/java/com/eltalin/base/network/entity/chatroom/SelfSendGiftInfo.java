/*
 * A gift this user sends (in a room or a call).
 */
package com.eltalin.base.network.entity.chatroom;

public class SelfSendGiftInfo implements java.io.Serializable {
}
