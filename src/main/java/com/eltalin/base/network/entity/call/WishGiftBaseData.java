/*
 * The wish gifts of a call's peer.
 */
package com.eltalin.base.network.entity.call;

public class WishGiftBaseData implements java.io.Serializable {
}
