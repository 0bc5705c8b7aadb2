/*
 * The room message of the mic queue: the user (uid) who joined (status 1) or left it for a seat
 * type, and how many people now stand in the queue.
 */
package com.eltalin.base.network.entity.chatroom;

public class LineUpOnSeatInfo {
    private String uid;
    private int status;
    private int seatType;
    private int peopleNumOnQueue;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSeatType() {
        return seatType;
    }

    public void setSeatType(int seatType) {
        this.seatType = seatType;
    }

    public int getPeopleNumOnQueue() {
        return peopleNumOnQueue;
    }

    public void setPeopleNumOnQueue(int peopleNumOnQueue) {
        this.peopleNumOnQueue = peopleNumOnQueue;
    }
}
