package install

import android.app.Activity
import io.flutter.plugin.common.MethodChannel

/**
 * The openinstall channel's getInstall listener (kind 20): answers the waiting call once, on the
 * UI thread, with {channel, bindData}, or null when there is no install data.
 */
class InstallResultListener(
    private val activity: Activity,
    private val result: MethodChannel.Result,
    private val kind: Int,
    @Volatile private var answered: Boolean,
) : InstallListener {
    override fun onInstallResult(appData: AppData?) {
        val reply = appData?.let { mapOf("channel" to (it.channel ?: ""), "bindData" to (it.bindData ?: "")) }
        activity.runOnUiThread {
            if (answered) return@runOnUiThread
            answered = true
            result.success(reply)
        }
    }
}
