/*
 * Each run reads shared state from UiHandlerHolder, so the channel or the activity reference has
 * to be set before the runnable executes; otherwise kinds 0 to 2 do nothing.
 */
package app.bridge3

import com.galnorex.game.ren.xing_liao.NativeWebViewActivity
import com.ishumei.smantifraud.l111l1111llIl

/**
 * 按 kind 分发：0 通知页面关闭，1 执行脚本，2 显示 Toast，其余交给 SDK。
 */
class MessageRunnable(
    private val message: String,
    private val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val ev = UiHandlerHolder.eventSink
                // With no channel attached, the close notice is dropped, not queued.
                if (ev == null) {
                    return
                }
                // A null result callback means any reply from Dart is ignored.
                ev.invokeMethod(
                    "closed", mapOf("url" to message), null
                )
            }

            1 -> {
                // If the weak reference is cleared or holds another Activity type, the script is
                // skipped.
                val self = UiHandlerHolder.activityRef?.get() as? NativeWebViewActivity ?: return
                self.evaluateScript(message)
            }

            2 -> {
                val self = UiHandlerHolder.activityRef?.get() as? NativeWebViewActivity ?: return
                android.widget.Toast.makeText(
                    self,
                    message,
                    android.widget.Toast.LENGTH_SHORT
                ).show()
            }

            else -> {
                l111l1111llIl.l1111l111111Il(
                    message
                )
                return
            }
        }
    }
}
