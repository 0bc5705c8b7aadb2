// Stand-in for the OS call-kit SDK's call description (not served): what is reported to the system
// call service.
package com.dalromex.service;

import android.os.Parcel;
import android.os.Parcelable;

public class VoipCall implements Parcelable {
    private String callId;
    private String userName;
    private String packageName;
    private String activityName;
    private int voipCallType;
    private int voipCallState;
    private int direction;
    private String msgId = "";
    private byte[] userProfile;

    public String getCallId() { return callId; }
    public void setCallId(String callId) { this.callId = callId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public String getActivityName() { return activityName; }
    public void setActivityName(String activityName) { this.activityName = activityName; }
    public int getVoipCallType() { return voipCallType; }
    public void setVoipCallType(int voipCallType) { this.voipCallType = voipCallType; }
    public int getVoipCallState() { return voipCallState; }
    public void setVoipCallState(int voipCallState) { this.voipCallState = voipCallState; }
    public int getDirection() { return direction; }
    public void setDirection(int direction) { this.direction = direction; }
    public String getMsgId() { return msgId; }
    public void setMsgId(String msgId) { this.msgId = msgId; }
    public byte[] getUserProfile() { return userProfile; }
    public void setUserProfile(byte[] userProfile) { this.userProfile = userProfile; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(callId);
        out.writeString(userName);
        out.writeString(packageName);
        out.writeString(activityName);
        out.writeInt(voipCallType);
        out.writeInt(voipCallState);
        out.writeInt(direction);
        out.writeString(msgId);
        out.writeByteArray(userProfile);
    }

    @Override
    public String toString() {
        return "VoipCall{callId=" + callId + ", userName=" + userName + ", type=" + voipCallType
                + ", state=" + voipCallState + ", direction=" + direction + ", msgId=" + msgId + "}";
    }
}
