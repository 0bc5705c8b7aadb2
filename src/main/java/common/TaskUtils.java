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

    // the profile editor's task tips (task ids of the profile tasks, by gender; 53 and 54,
    // the labels' tasks, as the editor names them)
    public static final int TASK_MALE_UPLOAD_AVATAR = 45;
    public static final int TASK_MALE_UPLOAD_PHOTOS = 47;
    public static final int TASK_MALE_RECORD_VOICE = 49;
    public static final int TASK_MALE_BASIC_INFO = 51;
    public static final int TASK_FEMALE_UPLOAD_AVATAR = 46;
    public static final int TASK_FEMALE_UPLOAD_PHOTOS = 48;
    public static final int TASK_FEMALE_RECORD_VOICE = 50;
    public static final int TASK_FEMALE_BASIC_INFO = 52;

    private static TaskEntity.TaskListDTO task(int taskId) {
        return tasks == null || tasks.getTaskList() == null ? null : tasks.getTaskList().get(String.valueOf(taskId));
    }

    /** A task that the list does not hold counts as done (no tip for it); status 0 is a task not yet done. */
    public static boolean isTaskDone(int taskId) {
        return task(taskId) == null || task(taskId).getStatus() != 0;
    }

    /** The task's description, "" for a task that the list does not hold. */
    public static String getTaskTip(int taskId) {
        return task(taskId) == null ? "" : task(taskId).getDescription();
    }

    /** Whether a done task's reward waits to be taken. */
    public static boolean hasUnclaimedReward() {
        return tasks != null && tasks.getNotReviceTaskList() != null && !tasks.getNotReviceTaskList().isEmpty();
    }
}
