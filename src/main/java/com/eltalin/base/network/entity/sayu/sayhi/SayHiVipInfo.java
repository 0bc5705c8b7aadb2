/*
 * The VIP badge icons of a say-hi user.
 */
package com.eltalin.base.network.entity.sayu.sayhi;

public class SayHiVipInfo extends com.eltalin.base.network.entity.chatroom.ChatRoomVip {
}
