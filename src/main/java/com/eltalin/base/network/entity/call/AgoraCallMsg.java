/*
 * The call message of a one-to-one call (incoming call signal and order data).
 */
package com.eltalin.base.network.entity.call;

public class AgoraCallMsg implements java.io.Serializable {
    private String channelName;
    private int status;
    private int callType;
    private String initiateUid;
    private String receiveUid;
    private String closeUid;
    private String content;
    private int serviceIsLive;

    public String getChannelName() {
        return channelName;
    }

    public int getStatus() {
        return status;
    }

    public int getCallType() {
        return callType;
    }

    public String getInitiateUid() {
        return initiateUid;
    }

    public String getReceiveUid() {
        return receiveUid;
    }

    public String getCloseUid() {
        return closeUid;
    }

    public String getContent() {
        return content;
    }

    public int getServiceIsLive() {
        return serviceIsLive;
    }

    public void setServiceIsLive(int serviceIsLive) {
        this.serviceIsLive = serviceIsLive;
    }
}
