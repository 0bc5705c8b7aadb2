/*
 * The answer of the voice/video speed-dating (match) requests.
 */
package com.eltalin.base.network.entity.call;

public class CallMatchEntity implements java.io.Serializable {
}
