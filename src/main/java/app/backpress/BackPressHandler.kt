/*
 * Keeps one back-press handler's enabled flag as its own active flag ANDed with the wrapped
 * helper's flag, and refreshes the registered dispatcher only when that result changes. unregister
 * detaches the handler from its registry and dispatcher, and runs onBackCancelled first when this
 * handler is the active one in state -1.
 */
package app.backpress

import android.util.Log
import androidx.fragment.app.FragmentManager
import backevent.BackCallbackRegistry
import app.network.NetworkAndSurfaceHelper

class BackPressHandler(
    @JvmField val callback: NetworkAndSurfaceHelper,
    @JvmField val info: OnBackPressedCallbackInfo
) {
    @JvmField
    val handlers: List<Any> = emptyList()
    @JvmField
    val pendingHandlers: List<Any> = emptyList()
    @JvmField
    var registration: BackCallbackRegistry? = null
    @JvmField
    var active = true
    @JvmField
    var enabled = callback.enabled

    fun onBackCancelled() {
        // Expects a helper built with a FragmentManager, which that constructor stores in
        // pendingCallback.
        val fm = callback.pendingCallback as FragmentManager
        if (Log.isLoggable("FragmentManager", Log.DEBUG)) {
            val sb = StringBuilder("handleOnBackCancelled. PREDICTIVE_BACK = ")
            sb.append(true)
            sb.append(" fragment manager ")
            sb.append(fm)
            Log.d("FragmentManager", sb.toString())
        }
        val h = fm.h
        if (h != null) {
            h.q = false
            h.d(false)
            fm.z(true)
            fm.C()
            // Any registered listener fails the cast
            val iterator = fm.n.iterator()
            if (iterator.hasNext()) {
                iterator.next().javaClass
                throw ClassCastException()
            }
        }
        // Cleared on every path that reaches here, so a repeated call skips the block above.
        fm.h = null
    }


    fun unregister() {
        registration?.let {
            // remove returns false when this handler was not in the list; then nothing changes and
            // registration is kept.
            if (it.handlers.remove(this)) {
                val dispatcher = it.dispatcher
                if (this === dispatcher.activeHandler) {
                    if (dispatcher.activeState == -1) {
                        this.onBackCancelled()
                    }
                    dispatcher.activeHandler = null
                    dispatcher.activeState = 0
                    dispatcher.activeInput = null
                }
                dispatcher.callbacks.remove(this)
                dispatcher.overlayCallbacks.remove(this)
                this.registration = null
                dispatcher.refresh()
            }
        }
    }

    fun setEnabled(enabled: Boolean) {
        this.active = enabled
        val parentEnabled = active && callback.enabled
        // Example: active false with the helper enabled gives false; if the current flag was true
        // it flips and the dispatcher refreshes, otherwise nothing refreshes.
        if (this.enabled != parentEnabled) {
            this.enabled = parentEnabled
            registration?.dispatcher?.let { dispatcher ->
                dispatcher.refresh()
            }
        }
    }
}
