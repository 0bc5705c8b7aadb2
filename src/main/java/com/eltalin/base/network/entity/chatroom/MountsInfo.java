/*
 * A user's mount (entry vehicle) as a chat room announces it.
 */
package com.eltalin.base.network.entity.chatroom;

public class MountsInfo implements java.io.Serializable {
}
