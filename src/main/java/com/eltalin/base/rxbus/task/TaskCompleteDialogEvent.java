/*
 * Bus event: a task was completed: show its reward.
 */
package com.eltalin.base.rxbus.task;

import com.eltalin.base.eventbus.base.BaseBusEvent;
import com.eltalin.base.network.entity.sayu.RedBagConfig;

public class TaskCompleteDialogEvent extends BaseBusEvent {
    private String taskId;
    private RedBagConfig redBagConfig;

    public TaskCompleteDialogEvent() {
    }

    public TaskCompleteDialogEvent(String taskId, RedBagConfig redBagConfig) {
        this.taskId = taskId;
        this.redBagConfig = redBagConfig;
    }

    public String getTaskId() {
        return taskId;
    }

    public RedBagConfig getRedBagConfig() {
        return redBagConfig;
    }
}
