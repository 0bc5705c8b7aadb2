/*
 * The call message of a one-to-one call (incoming call signal and order data).
 */
package com.eltalin.base.network.entity.call;

public class AgoraCallMsg implements java.io.Serializable {
}
