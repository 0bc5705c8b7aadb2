/*
 * An assistant (system) message as the IM carries it: its kind (types), the time in seconds, the message JSON
 * (an AssistantMsgDetail, or a goddess card) and the IM message id it came in.
 */
package com.eltalin.base.network.entity.message;

public class SystemMessageData {
    private int types;
    private long times;
    private String message;
    private int msgId;

    public int getTypes() {
        return types;
    }

    public void setTypes(int types) {
        this.types = types;
    }

    public long getTimes() {
        return times;
    }

    public void setTimes(long times) {
        this.times = times;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }
}
