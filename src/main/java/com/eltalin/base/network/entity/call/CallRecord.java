/*
 * One entry of the call record list (api/chat/call/getCallRecordList).
 */
package com.eltalin.base.network.entity.call;

public class CallRecord implements java.io.Serializable {
}
