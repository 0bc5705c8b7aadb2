// Stand-in for the back-event dispatcher internals (androidx navigationevent's registration of a
// callback, not at a version that links here): the callbacks registered through one dispatcher, and
// the dispatcher's in-progress gesture (handler, state, input event).
package backevent

class BackCallbackRegistry(@JvmField val dispatcher: Dispatcher) {
    @JvmField val handlers: MutableList<Any> = ArrayList()

    class Dispatcher(private val onRefresh: Runnable) {
        @JvmField var activeHandler: Any? = null
        @JvmField var activeState: Int = 0
        @JvmField var activeInput: Any? = null
        @JvmField val callbacks: MutableList<Any> = ArrayList()
        @JvmField val overlayCallbacks: MutableList<Any> = ArrayList()

        /** Re-reads which callbacks are enabled. */
        fun refresh() = onRefresh.run()
    }
}
