/*
 * Keeps process-wide call state (a channel listener, flags and the package name) and routes work
 * onto the main thread through one Handler. Queued callbacks are handed over in one batch by
 * drainPendingOnConsumer, and postEvent forwards single events. buildCall builds a VoipCall and
 * attaches a 256×256 PNG avatar only when the bitmap is already cached.
 */
package app.bridge3

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.util.Log
import io.flutter.plugin.common.MethodChannel as ChannelHandle
import app.tasks.DispatchRunnable
import app.tasks.TaskDispatcher
import com.galnorex.game.ren.xing_liao.MainActivity
import com.dalromex.service.VoipCall
import java.io.ByteArrayOutputStream

object VoipCallKit {

    @Volatile var listener: ChannelHandle? = null

    @Volatile var active: Boolean = false

    @Volatile var paused: Boolean = false

    /** 积压的事件回调，在主线程补发。 */
    val pendingCallbacks = mutableListOf<Any>()

    private val mainHandler = Handler(Looper.getMainLooper())

    /** 写入每个 VoipCall 的包名。 */
    @Volatile var packageName: String = ""

    val eventHandler = CallKitBridge

    fun drainPendingOnConsumer() {
        // The backlog is copied and cleared under the list's own monitor; when it is empty, the
        // return inside synchronized exits the whole function and nothing is posted.
        val drained = synchronized(pendingCallbacks) {
            if (pendingCallbacks.isEmpty()) {
                return
            }
            ArrayList(pendingCallbacks).also { pendingCallbacks.clear() }
        }
        Log.i("VoipCallKit", "补发 ${drained.size} 条积压回调")
        // The drained batch goes to TaskDispatcher with code 2, wrapped in an ObjectRef.
        mainHandler.post(TaskDispatcher(2, kotlin.jvm.internal.Ref.ObjectRef<List<Any>>().apply { element = drained }))
    }

    @JvmStatic fun postEvent(event: String, data: Map<String, Any?>) {
        mainHandler.post(DispatchRunnable(9, event, data))
    }

    fun buildCall(
        callId: String,
        userName: String,
        avatarUrl: String?,
        callType: Int,
        callState: Int,
        direction: Int,
        msgId: String?,
    ): VoipCall = VoipCall().apply {
        this.callId = callId
        this.userName = userName
        this.packageName = VoipCallKit.packageName
        this.activityName = MainActivity::class.java.name
        this.voipCallType = callType
        this.voipCallState = callState
        this.direction = direction
        // An empty or null msgId leaves the VoipCall's own value unchanged.
        if (!msgId.isNullOrEmpty()) {
            this.msgId = msgId
        }
        // 头像未缓存时先触发加载，本次不带头像
        val bytes: ByteArray? = if (avatarUrl.isNullOrEmpty()) null
        else {
            val cached = if (avatarUrl.isEmpty()) null else BitmapLoader.bitmapCache[avatarUrl]
            if (cached == null) {
                BitmapLoader.loadBitmap(avatarUrl, DefaultListener(1))
                null
            } else {
                runCatching {
                    // The bitmap is scaled to exactly 256×256 whatever its aspect ratio; PNG is
                    // lossless, so the quality argument has no effect, and any failure means the
                    // call carries no avatar.
                    val scaled = Bitmap.createScaledBitmap(cached, 256, 256, true)
                    ByteArrayOutputStream().use { out ->
                        scaled.compress(Bitmap.CompressFormat.PNG, 100, out)
                        out.toByteArray()!!
                    }
                }.getOrNull()
            }
        }
        if (bytes != null) this.userProfile = bytes
    }

    /** Whether init found the system call service (CallKitManager.on() == 0); the report calls answer false without it. */
    @Volatile var supported: Boolean = false
}
