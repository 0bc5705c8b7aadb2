package app.tasks

import android.app.Activity
import android.app.Application
import android.os.Bundle

/** Watches the activity being relaunched: once it is destroyed, the relaunch is over. */
class RecreateLifecycleCallbacks(@JvmField var activity: Activity?) : Application.ActivityLifecycleCallbacks {
    @JvmField
    var currentlyRecreatingToken: Any? = null

    override fun onActivityCreated(a: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(a: Activity) {}
    override fun onActivityResumed(a: Activity) {}
    override fun onActivityPaused(a: Activity) {}
    override fun onActivityStopped(a: Activity) {}
    override fun onActivitySaveInstanceState(a: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(a: Activity) {
        if (activity === a) {
            activity = null
            currentlyRecreatingToken = null
        }
    }
}
