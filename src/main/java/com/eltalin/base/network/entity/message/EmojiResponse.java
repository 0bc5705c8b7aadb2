/*
 * An emoji (animated picture) that a user sends in a chat.
 */
package com.eltalin.base.network.entity.message;

public class EmojiResponse implements java.io.Serializable {
}
