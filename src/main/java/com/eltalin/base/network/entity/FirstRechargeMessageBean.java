/*
 * The first-recharge (one-yuan) offer shown in a call: type 1 shows the banner.
 */
package com.eltalin.base.network.entity;

public class FirstRechargeMessageBean implements java.io.Serializable {
}
