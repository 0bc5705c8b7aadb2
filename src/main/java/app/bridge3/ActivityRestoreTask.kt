/*
 * Runnable run against MainActivity with two modes. One forwards a notification tap as
 * onNotificationPressed on callChannel. The other brings the app's task to the front and then
 * emits onRestore on eventChannel.
 */
package app.bridge3

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import com.galnorex.game.ren.xing_liao.MainActivity

/**
 * 针对 [MainActivity] 执行的任务。
 *
 * @param kind
 *  - [KIND_NOTIFY_PRESSED]：发 onNotificationPressed
 *  - 其它：把任务栈移到前台（失败则重新 startActivity），再发 onRestore
 */
internal class ActivityRestoreTask(
  private val activity: MainActivity,
  private val kind: Int,
) : Runnable {

  companion object {
    const val KIND_NOTIFY_PRESSED = 0
  }

  override fun run() {
    when (kind) {
      KIND_NOTIFY_PRESSED -> {
        activity.callChannel?.invokeMethod("onNotificationPressed", null, null)
      }
      else -> {
        with(activity) {
          try {
            // If moveTaskToFront throws, the activity is started again with NEW_TASK|SINGLE_TOP; a
            // second failure is ignored.
            val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            am.moveTaskToFront(taskId, 0)
          } catch (e: Exception) {
            try {
              val intent = Intent(this, MainActivity::class.java)
              intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP)
              startActivity(intent)
            } catch (e2: Exception) {
              // 静默忽略
            }
          }
          // Sent even when both attempts to bring the app forward failed.
          eventChannel?.invokeMethod("onRestore", null, null)
        }
      }
    }
  }
}
