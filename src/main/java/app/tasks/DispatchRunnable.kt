package app.tasks

import app.bridge3.VoipCallKit

/**
 * Kind 9: one call-kit event to the Dart side on the voip_call_kit channel, or into the backlog
 * (sent again by flushPending) while no channel listens or delivery is paused.
 */
class DispatchRunnable(private val kind: Int, private val event: String, private val data: Map<String, Any?>) : Runnable {
    override fun run() {
        val listener = VoipCallKit.listener
        if (listener == null || VoipCallKit.paused) {
            synchronized(VoipCallKit.pendingCallbacks) { VoipCallKit.pendingCallbacks.add(event to data) }
            return
        }
        listener.invokeMethod(event, data, null)
    }
}
