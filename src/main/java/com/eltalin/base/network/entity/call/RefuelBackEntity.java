/*
 * The refuel (fuel-pack) offer of a call.
 */
package com.eltalin.base.network.entity.call;

public class RefuelBackEntity implements java.io.Serializable {
}
