/*
 * Tells a screen's callback when the registered activity comes to the front (onActive: resumed) and leaves it
 * (onInactive: paused), through the application's activity lifecycle callbacks.
 */
package lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class LifecycleWatcher {
    public interface Callback {
        void onActive();

        void onInactive();
    }

    private static Callback callback;
    private static Activity watched;

    private static final Application.ActivityLifecycleCallbacks LISTENER = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityResumed(Activity activity) {
            if (activity == watched && callback != null) {
                callback.onActive();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (activity == watched && callback != null) {
                callback.onInactive();
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    public static void setCallback(Callback cb) {
        callback = cb;
    }

    public static void register(Activity activity) {
        watched = activity;
        activity.getApplication().registerActivityLifecycleCallbacks(LISTENER);
    }

    public static void unregister(Activity activity) {
        activity.getApplication().unregisterActivityLifecycleCallbacks(LISTENER);
        watched = null;
        callback = null;
    }
}
