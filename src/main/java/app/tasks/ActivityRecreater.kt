package app.tasks

import android.app.Activity
import android.os.Handler
import android.os.Looper
import java.lang.reflect.Field
import java.lang.reflect.Method

/**
 * The reflective members an activity relaunch needs before API 28: the activity's token and main
 * thread fields, ActivityThread's relaunch request and its stop/pause lifecycle methods (null
 * where this platform lacks them).
 */
object ActivityRecreater {
    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    private val threadClass: Class<*>? = try {
        Class.forName("android.app.ActivityThread")
    } catch (e: Throwable) {
        null
    }

    @JvmField
    val tokenField: Field = Activity::class.java.getDeclaredField("mToken").apply { isAccessible = true }

    @JvmField
    val mainThreadField: Field = Activity::class.java.getDeclaredField("mMainThread").apply { isAccessible = true }

    @JvmField
    val relaunchMethod: Method? = threadClass?.declaredMethods?.firstOrNull { it.name == "requestRelaunchActivity" }
        ?.apply { isAccessible = true }

    @JvmField
    val lifecycleMethod: Method? = threadClass?.declaredMethods?.firstOrNull { it.name == "performStopActivity" }
        ?.apply { isAccessible = true }

    @JvmField
    val fallbackLifecycleMethod: Method? = threadClass?.declaredMethods?.firstOrNull { it.name == "performPauseActivity" }
        ?.apply { isAccessible = true }
}
