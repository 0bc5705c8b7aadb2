/*
 * Parameters of the call page (from the incoming-call notice or the float window): whether this
 * side was called, and the call's extra info (the created order as JSON, with its channel name).
 */
package com.eltalin.base.network.entity.call;

public class CallParam implements java.io.Serializable {
    private boolean called;
    private String callExtraInfo;

    public boolean isCalled() {
        return called;
    }

    public void setCalled(boolean called) {
        this.called = called;
    }

    public String getCallExtraInfo() {
        return callExtraInfo;
    }

    public void setCallExtraInfo(String callExtraInfo) {
        this.callExtraInfo = callExtraInfo;
    }
}
