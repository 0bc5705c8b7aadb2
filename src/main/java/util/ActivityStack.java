/*
 * The activities that are alive, in the order they were created. BtActivity adds and removes
 * itself; the application reads the count when an activity is destroyed.
 */
package util;

import androidx.fragment.app.FragmentActivity;
import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {
    public static final List<Activity> activities = new ArrayList<>();
    private static final ActivityStack instance = new ActivityStack();

    public static ActivityStack getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Called after an activity has started to finish: it leaves the stack then, not only once it is
     * destroyed.
     */
    public void onActivityFinish() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).isFinishing()) {
                activities.remove(i);
            }
        }
    }

    public void finishAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    /** The activity created last that is still alive, or null. */
    public Activity currentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** The most recently created activity that is still open and a FragmentActivity, or null. */
    public FragmentActivity getTopActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (activity instanceof FragmentActivity && !activity.isFinishing()) {
                return (FragmentActivity) activity;
            }
        }
        return null;
    }

    /** The open screens that are FragmentActivities, oldest first. */
    public List<FragmentActivity> getActivities() {
        List<FragmentActivity> list = new ArrayList<>();
        for (Activity activity : activities) {
            if (activity instanceof FragmentActivity) {
                list.add((FragmentActivity) activity);
            }
        }
        return list;
    }

    public Activity getActivity(Class<?> activityClass) {
        for (Activity activity : activities) {
            if (activity.getClass() == activityClass) {
                return activity;
            }
        }
        return null;
    }

    public boolean isInitialized() {
        return !activities.isEmpty();
    }

    /** Closes every screen and ends the process with the given status. */
    public void exitApp(int status) {
        finishAll();
        System.exit(status);
    }

    /** Finishes the open activities of this class (its full name). */
    public void finishActivity(String className) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().getName().equals(className)) {
                activity.finish();
            }
        }
    }
}
