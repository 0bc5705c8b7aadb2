/*
 * The jump of a reward dialog's confirm button: to the task center (the page where the rewards of
 * the tasks are).
 */
package navigation;

import util.AppContext;

public class JumpManager {
    private static final JumpManager instance = new JumpManager();

    public static JumpManager getInstance() {
        return instance;
    }

    public void jump() {
        WebNavigator.openUrl(AppContext.getContext().getString(com.eltalin.base.R.string.mine_task_url));
    }
}
