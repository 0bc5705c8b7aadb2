/*
 * The combo (batter) state of the gift being sent.
 */
package com.eltalin.base.network.entity.chatroom;

public class GiftBatterInfo implements java.io.Serializable {
}
