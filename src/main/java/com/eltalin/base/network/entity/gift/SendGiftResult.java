/*
 * The answer of a gift send.
 */
package com.eltalin.base.network.entity.gift;

public class SendGiftResult implements java.io.Serializable {
}
