/*
 * When invoked as a function, it builds a PermissionResultHandler for this request and activity
 * and posts a PermissionGrantRunnable carrying the video and audio flags to the main thread, so
 * the query runs there whichever thread invokes the task.
 */
package app.bridge3

import android.webkit.PermissionRequest
import com.galnorex.game.ren.xing_liao.NativeWebViewActivity

class GrantPermissionTask(
    private val videoAllowed: Boolean,
    private val audioAllowed: Boolean,
    private val requestId: Int,
    private val activity: NativeWebViewActivity,
    private val request: PermissionRequest
) : () -> Unit {

    /**
     * 在主线程上发出权限查询，结果交给 [PermissionResultHandler] 处理。
     */
    override fun invoke() {
        val callback = PermissionResultHandler(requestId, activity, request)
        UiHandlerHolder.mainHandler.post(
            PermissionGrantRunnable(callback, videoAllowed, audioAllowed)
        )
    }
}
