package navigation

import android.window.OnBackInvokedCallback
import com.galnorex.game.ren.xing_liao.NativeWebViewActivity

/** Predictive-back callback (API 33+) of NativeWebViewActivity (kind 1): goes back in the page or closes it. */
class BackInvokedCallback(private val kind: Int, private val activity: NativeWebViewActivity) : OnBackInvokedCallback {
    override fun onBackInvoked() {
        activity.goBackOrFinish()
    }
}
