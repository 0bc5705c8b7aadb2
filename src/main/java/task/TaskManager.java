/*
 * Runs work on the app's main thread.
 */
package task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class TaskManager {
    private static final TaskManager instance = new TaskManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Executor mainExecutor = mainHandler::post;

    public static TaskManager getInstance() {
        return instance;
    }

    public Executor getMainExecutor() {
        return mainExecutor;
    }
}
