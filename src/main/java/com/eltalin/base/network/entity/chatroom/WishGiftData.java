/*
 * One wish gift (wanted gift, count received).
 */
package com.eltalin.base.network.entity.chatroom;

public class WishGiftData implements java.io.Serializable {
}
