package replay

import android.os.Handler
import android.os.Looper

/**
 * PostHog Flutter session-replay registry: the live registries in [listeners], each polling once a
 * second on the main thread while it is started.
 */
class ListenerRegistry {
    companion object {
        @JvmField val listeners = LinkedHashSet<ListenerRegistry>()
    }

    @JvmField var started = false
    @JvmField val handler = Handler(Looper.getMainLooper())
    @JvmField var ticks = 0L

    @JvmField val refresh: Runnable = object : Runnable {
        override fun run() {
            if (!started) return
            ticks++
            handler.postDelayed(this, 1000L)
        }
    }

    fun startPolling() {
        synchronized(listeners) { listeners.add(this) }
    }

    fun stopPolling() {
        started = false
        handler.removeCallbacks(refresh)
        synchronized(listeners) { listeners.remove(this) }
    }
}
