/*
 * What the gift animation view shows for one gift.
 */
package com.eltalin.base.network.entity.chatroom;

public class SendGiftAnimViewInfo implements java.io.Serializable {
}
