/*
 * A nearby user's VIP badge icons.
 */
package com.eltalin.base.network.entity.sayu;

public class NearBySayuVip extends com.eltalin.base.network.entity.chatroom.ChatRoomVip {
}
