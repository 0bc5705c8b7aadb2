// Stand-in for OpenInstall's SDK internals (com.fm.openinstall, not served), under the names the
// code calls (installsdk.*): the SDK's manager, its tasks and its event reporter. OpenInstall's
// service is not called: install data is empty (no install referrer on this host), a wake-up's
// data is read from the wake-up Uri's query (channelCode, bindData), reported events are kept.
package installsdk

import android.app.Activity
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import app.openinstall.internal.DefaultHandler
import callback.WakeUpCallback
import event.EventReporter
import install.AppData
import install.InstallListener
import request.RequestContext
import java.lang.ref.WeakReference

object SdkUtils {
    private const val TAG = "OpenInstall"

    @JvmStatic fun debug(message: String) { Log.d(TAG, message) }

    @JvmStatic fun error(message: String) { Log.e(TAG, message) }

    @JvmStatic fun warn(message: String) { Log.w(TAG, message) }
}

enum class SdkError { NOT_INIT }

/** The SDK's single manager: its request context and event reporter. */
class SdkHolder {
    @Volatile var preInitialized = false
    @Volatile var initialized = false
    var activity: WeakReference<Activity>? = null
    val requestContext: Any = RequestContext()
    val reporter: Any = EventReporter()

    fun preInitialize() {
        preInitialized = true
    }

    fun initialize(config: DefaultHandler, activity: WeakReference<Activity>?) {
        this.activity = activity
        initialized = true
    }

    companion object {
        @JvmField val manager = SdkHolder()
    }
}

/** Hands the install data of a finished request to the caller's listener. */
class SdkManager(val manager: SdkHolder, val listener: InstallListener) {
    fun deliver(data: AppData?) = listener.onInstallResult(data)
}

/** Gets the install data; with no install referrer here it is empty. Answers on the main thread. */
class InstallDataTask(val context: RequestContext, val callback: SdkManager) {
    var timeout: Int = 10

    fun start() {
        Handler(Looper.getMainLooper()).post { callback.deliver(AppData("", "")) }
    }
}

/** Decodes a wake-up Uri into its channel and bind data. */
class WakeUpTask(val context: RequestContext, val uri: Uri?, val callback: WakeUpCallback) {
    fun start() {
        val data = uri?.let { AppData(it.getQueryParameter("channelCode"), it.getQueryParameter("bindData")) }
        Handler(Looper.getMainLooper()).post { callback.finish(data) }
    }
}

class StatEvent(val kind: Int, val name: String, val time: Long, val count: Long) {
    var forceReport: Boolean = false
}

/** The reporter's handler: message 21 queues a statistics event. */
class EventHandler : Handler(Looper.getMainLooper()) {
    val events = ArrayList<StatEvent>()

    override fun handleMessage(msg: Message) {
        if (msg.what == 21) events.add(msg.obj as StatEvent)
    }
}
