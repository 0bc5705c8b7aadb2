package registrar

import android.content.Context

/**
 * Tap action of the call float window (kind 2, the only one the code builds): brings the app's
 * own task back to the front with its launch intent.
 */
class BringAppToFront(private val kind: Int, private val context: Context) : () -> Unit {
    override fun invoke() {
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        launch.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK or android.content.Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        context.startActivity(launch)
    }
}
