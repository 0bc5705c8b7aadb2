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

    // base part: the members its dialogs read
    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    private String nickName;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    private String avatar;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
