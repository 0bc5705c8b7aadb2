/*
 * Receives loaded task data and posts one TaskCompleteDialogEvent for each unclaimed task whose
 * dialog has not been shown yet. If nothing is posted, or loading fails, it posts MainTaskEvent so
 * the main task chain continues.
 */
package com.eltalin.main;

import com.alibaba.fastjson.JSON;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.entity.main.TaskEntity;
import com.eltalin.base.network.entity.sayu.RedBagConfig;
import com.eltalin.base.rxbus.main.MainTaskEvent;
import com.eltalin.base.rxbus.task.TaskCompleteDialogEvent;

import common.TaskUtils;

import java.util.Map;

class TaskListener implements TaskUtils.TaskCallback {
    final MainActivity activity;

    TaskListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onTasksLoaded(TaskEntity o) {
        Map<String, TaskEntity.TaskListDTO> taskList = o.getTaskList();
        // Counts the dialog events posted in this call.
        int md = 0;
        if (o.getNotReviceTaskList() != null) {
            for (String taskId : o.getNotReviceTaskList()) {
                // Unclaimed ids with no entry in taskList are skipped.
                TaskEntity.TaskListDTO taskListDTO = taskList.get(taskId);
                if (taskListDTO != null) {
                    String id = taskListDTO.getId();
                    if (TaskUtils.getShownCount(id) < 1) {
                        md++;
                        // The config goes through a JSON string and back so that whatever type
                        // getConfig returns becomes a RedBagConfig.
                        String jsonString = JSON.toJSONString(taskListDTO.getConfig());
                        RxBus.getDefault().post(new TaskCompleteDialogEvent(id, JSON.parseObject(jsonString,
                                RedBagConfig.class)));
                    }
                }
            }
        }
        // For example, with three unclaimed ids where two have been shown before and one is
        // missing from the map, md stays 0 and MainTaskEvent is posted.
        if (md <= 0) {
            RxBus.getDefault().post(new MainTaskEvent());
        }
    }

    @Override
    public void onError() {
        RxBus.getDefault().post(new MainTaskEvent());
    }
}
