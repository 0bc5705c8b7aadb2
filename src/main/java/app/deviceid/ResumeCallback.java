/*
 * On each activity resume, schedules the holder's task on the window's decor view after 300 ms.
 * When the holder is enabled, it also records the activity in the tracker through a weak
 * reference, so the activity can still be garbage collected.
 */
package app.deviceid;

import android.app.Activity;
import android.view.View;

import app.util.TaskRunnable;

import java.lang.ref.WeakReference;

public final class ResumeCallback extends ActionRunnable {
    public final ResumeHolder holder;

    public ResumeCallback(ResumeHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        ResumeHolder holder = this.holder;
        decorView.postDelayed((TaskRunnable) holder.task, 300L);
        final WeakReference<Activity> activityRef = new WeakReference<>(activity);
        if (holder.enabled) {
            ((ActivityTracker) holder.tracker).currentActivity = activityRef;
        }
    }
}
