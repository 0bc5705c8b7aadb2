/*
 * Runs actions on the main thread (getMainThread().post).
 */
package scheduler;

import action.VoidAction;
import util.MainHandler;

public class TaskRunner {
    private static final TaskRunner instance = new TaskRunner();
    private final Executor mainThread = new Executor();

    public static TaskRunner getInstance() {
        return instance;
    }

    public Executor getMainThread() {
        return mainThread;
    }

    public static class Executor {
        public void post(VoidAction action) {
            MainHandler.post(action::call);
        }
    }
}
