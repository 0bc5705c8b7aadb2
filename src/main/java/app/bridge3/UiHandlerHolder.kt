/*
 * Holds process-wide state shared by the bridge classes. Writers on any thread publish the channel
 * and the activity through volatile fields. Readers such as MessageRunnable check both for null
 * before using them.
 */
package app.bridge3

import app.dispatch.DispatchRunnable
import android.app.Activity
import android.os.Handler
import android.os.Looper
import io.flutter.plugin.common.MethodChannel as ChannelHandle
import java.lang.ref.WeakReference

/**
 * 共享状态：方法通道、当前页面的弱引用与主线程 Handler。
 */
object UiHandlerHolder {
    @JvmField @Volatile var eventSink: ChannelHandle? = null
    /**
     * Held weakly so a finished activity can be collected; readers must handle a cleared
     * reference.
     */
    @JvmField @Volatile var activityRef: WeakReference<Activity>? = null
    @JvmField val mainHandler = Handler(Looper.getMainLooper())
    @JvmField val pending = java.util.ArrayList<Map<String, Any?>>()
    /** Work queued until the Flutter page is back; run on MainActivity's resume. */
    @JvmField val pendingTasks = java.util.ArrayList<Function0<*>>()

    @JvmStatic
    fun sendEvent(name: String, argsJson: String) {
        // Events are always delivered from the main thread, whatever thread calls sendEvent.
        val runnable = DispatchRunnable(5, name, argsJson)
        mainHandler.post(runnable)
    }
}
