/*
 * The message sent to the peer when a gift combo in a private chat or call ends.
 */
package com.eltalin.base.IService.message.data;

public class ComboGiftMessageData implements java.io.Serializable {
}
