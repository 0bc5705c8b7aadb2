/*
 * The request body of a gift send.
 */
package com.eltalin.base.network.entity.gift;

public class SendGiftRequest implements java.io.Serializable {
}
