/*
 * Remembers the screen the user came back to last, with the time, for the page statistics.
 */
package tracking;

import android.app.Activity;

public class ActivityResumeHelper {
    private static final ActivityResumeHelper instance = new ActivityResumeHelper();
    private String lastResumed;
    private long resumeTime;

    public static ActivityResumeHelper getInstance() {
        return instance;
    }

    public void onResume(Activity activity) {
        lastResumed = activity.getClass().getSimpleName();
        resumeTime = System.currentTimeMillis();
    }

    public String getLastResumed() {
        return lastResumed;
    }

    public long getResumeTime() {
        return resumeTime;
    }
}
