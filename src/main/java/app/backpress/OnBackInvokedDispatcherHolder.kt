/*
 * Registers two back-invoked adapters for one platform dispatcher through a registrar that is
 * built lazily.
 */
package app.backpress

import android.window.OnBackInvokedDispatcher
import backevent.BackInvokedCallbackAdapter
import common.RegistrarFactory

class OnBackInvokedDispatcherHolder(@JvmField val onBackInvokedCallback: Runnable) {

    @JvmField
    val registrarLazy: Lazy<Any?> = lazy(RegistrarFactory(6, this))

    val registrar: ScreenActiveRunnable get() = registrarLazy.value as ScreenActiveRunnable

    /**
     * Register all callbacks with [invoker]
     */
    fun registerCallbacks(invoker: OnBackInvokedDispatcher) {
        registrar.registry.addInput(
            BackInvokedCallbackAdapter(invoker, OnBackInvokedDispatcher.PRIORITY_DEFAULT),
            1
        )
        // The overlay-priority adapter is added second, with 0 in place of the 1 given to the
        // default-priority one.
        registrar.registry.addInput(
            BackInvokedCallbackAdapter(invoker, OnBackInvokedDispatcher.PRIORITY_OVERLAY),
            0
        )
    }
}
