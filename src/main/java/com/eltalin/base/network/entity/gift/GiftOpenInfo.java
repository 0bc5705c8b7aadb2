/*
 * How the gift panel opens (target, scene).
 */
package com.eltalin.base.network.entity.gift;

public class GiftOpenInfo implements java.io.Serializable {
}
