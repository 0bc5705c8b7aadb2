/*
 * A recharge option shown in the no-time recharge dialog.
 */
package com.eltalin.base.network.entity.vip;

public class VipRechargeEntity implements java.io.Serializable {
}
