/*
 * Parameters of the call page (from the incoming-call notice or the float window).
 */
package com.eltalin.base.network.entity.call;

public class CallParam implements java.io.Serializable {
}
