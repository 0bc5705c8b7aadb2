/*
 * A cross-room PK invitation or state change (room event): the inviting host and room, the PK, its result and its penalty and revival times.
 */
package com.eltalin.base.network.entity.chatroom;

import java.io.Serializable;

public class InvitePkData implements Serializable {

    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    private String roomId;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private String pkOid;

    public String getPkOid() {
        return pkOid;
    }

    public void setPkOid(String pkOid) {
        this.pkOid = pkOid;
    }

    private int result;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    private int penaltyTime;

    public int getPenaltyTime() {
        return penaltyTime;
    }

    public void setPenaltyTime(int penaltyTime) {
        this.penaltyTime = penaltyTime;
    }

    private String loseRoomId;

    public String getLoseRoomId() {
        return loseRoomId;
    }

    public void setLoseRoomId(String loseRoomId) {
        this.loseRoomId = loseRoomId;
    }

    private int resurrectionTime;

    public int getResurrectionTime() {
        return resurrectionTime;
    }

    public void setResurrectionTime(int resurrectionTime) {
        this.resurrectionTime = resurrectionTime;
    }

    private int times;

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    private String sendNickName;

    public String getSendNickName() {
        return sendNickName;
    }

    public void setSendNickName(String sendNickName) {
        this.sendNickName = sendNickName;
    }

    private String sendAvatar;

    public String getSendAvatar() {
        return sendAvatar;
    }

    public void setSendAvatar(String sendAvatar) {
        this.sendAvatar = sendAvatar;
    }

    private int sendAge;

    public int getSendAge() {
        return sendAge;
    }

    public void setSendAge(int sendAge) {
        this.sendAge = sendAge;
    }

    private int sendGender;

    public int getSendGender() {
        return sendGender;
    }

    public void setSendGender(int sendGender) {
        this.sendGender = sendGender;
    }

    private int sendCharmGrade;

    public int getSendCharmGrade() {
        return sendCharmGrade;
    }

    public void setSendCharmGrade(int sendCharmGrade) {
        this.sendCharmGrade = sendCharmGrade;
    }
}
