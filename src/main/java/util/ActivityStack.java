/*
 * The activities that are alive, in the order they were created. BtActivity adds and removes
 * itself; the application reads the count when an activity is destroyed.
 */
package util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import androidx.fragment.app.FragmentActivity;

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

    /** The newest live FragmentActivity (the screen on top), or null. */
    public FragmentActivity getTopActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (activity instanceof FragmentActivity && !activity.isFinishing()) {
                return (FragmentActivity) activity;
            }
        }
        return null;
    }
}
