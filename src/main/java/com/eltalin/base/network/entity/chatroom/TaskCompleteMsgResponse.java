/*
 * A room task done (TaskCompletionAlertDialog): the task, its reward's icon and text, and the hint
 * at the next task.
 */
package com.eltalin.base.network.entity.chatroom;

import java.io.Serializable;

public class TaskCompleteMsgResponse implements Serializable {
    private String taskId;
    private String icon;
    private String rewardMessage;
    private String nextMessage;

    public String getTaskId() { return taskId; }
    public String getIcon() { return icon; }
    public String getRewardMessage() { return rewardMessage; }
    public String getNextMessage() { return nextMessage; }
}
