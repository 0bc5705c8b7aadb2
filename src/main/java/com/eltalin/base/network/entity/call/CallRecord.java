/*
 * One entry of the call record list (api/chat/call/getCallRecordList): the order id, the other
 * user (uid, nickname, avatar), the direction (callType 1 received, else dialled), the kind of
 * call (type 3 video, else voice), whether it was refused, the connect state (2 not connected),
 * the result text and the end time.
 */
package com.eltalin.base.network.entity.call;

public class CallRecord implements java.io.Serializable {
    private String oid;
    private String targetUid;
    private String nickName;
    private String icon;
    private int callType;
    private int type;
    private boolean reject;
    private int callConnect;
    private String callResult;
    private String endTime;

    public String getOid() {
        return oid;
    }

    public String getTargetUid() {
        return targetUid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getIcon() {
        return icon;
    }

    public int getCallType() {
        return callType;
    }

    public int getType() {
        return type;
    }

    public boolean isReject() {
        return reject;
    }

    public int getCallConnect() {
        return callConnect;
    }

    public String getCallResult() {
        return callResult;
    }

    public String getEndTime() {
        return endTime;
    }
}
