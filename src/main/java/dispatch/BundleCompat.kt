package dispatch

import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher

/** API 33 back-callback registration, outlined from NativeWebViewActivity. */
object BundleCompat {
    @JvmStatic
    fun registerBackCallback(dispatcher: OnBackInvokedDispatcher, callback: OnBackInvokedCallback) {
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback)
    }
}
