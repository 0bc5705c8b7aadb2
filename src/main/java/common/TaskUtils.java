/*
 * The user's tasks (getTaskList): loaded with the main page, refreshed when one may be done; a
 * completed task's reward dialog is shown once (getShownCount).
 */
package common;

import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.main.TaskEntity;

import util.PreferenceStore;

public class TaskUtils {
    private static TaskEntity tasks;

    public interface TaskCallback {
        void onTasksLoaded(TaskEntity tasks);

        void onError();
    }

    public static TaskEntity getTasks() {
        return tasks;
    }

    public static void loadTasks() {
        fetchTasks(null);
    }

    public static void refreshTasks() {
        tasks = null;
        fetchTasks(null);
    }

    public static void fetchTasks(TaskCallback callback) {
        BizLayer.getInstance().getMainModule().getTaskList(new AresSubscriber<TaskEntity>() {
            @Override
            protected void onSuccess(TaskEntity data) {
                tasks = data;
                if (callback != null) {
                    callback.onTasksLoaded(data);
                }
            }

            @Override
            protected void onError(int errCode, String errMsg) {
                super.onError(errCode, errMsg);
                if (callback != null) {
                    callback.onError();
                }
            }

            @Override
            public boolean onErrorToast() {
                return false;
            }
        });
    }

    /** How often the reward dialog of the task was shown; reading it counts one more showing. */
    public static int getShownCount(String taskId) {
        int count = PreferenceStore.getInstance().getInt("task_shown_" + taskId, 0);
        PreferenceStore.getInstance().putInt("task_shown_" + taskId, count + 1);
        return count;
    }

    /** The reward dialog of the task is shown (counted as getShownCount reads it). */
    public static void reportTaskShown(String taskId) {
        getShownCount(taskId);
    }

    /** Takes the task's reward; the subscriber hears the server's answer. */
    public static void receiveTaskReward(String taskId, AresSubscriber<com.eltalin.network.response.HttpResponse<Object>> subscriber) {
        BizLayer.getInstance().getMainModule().getTaskReward(taskId, subscriber);
    }
}
