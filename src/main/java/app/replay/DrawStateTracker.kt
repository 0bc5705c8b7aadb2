/*
 * Holds shared draw and token state for replay. Token and pending-schedule changes go through one
 * lock, while the volatile flags are read and written without it.
 */
package app.replay

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class DrawStateTracker {

    val lock: Any = Any()
    val counter: AtomicInteger = AtomicInteger(0)
    val flag: AtomicBoolean = AtomicBoolean(false)

    @Volatile
    var drawing = false

    @Volatile
    var attached = false

    @Volatile
    var visible = false

    @Volatile
    var changed = false

    @Volatile
    var lastState: Boolean? = null

    @Volatile
    var lastUpdate: Long = 0

    @Volatile
    var lastChangeTime: Long = 0

    var elapsed: Long = 0
    var currentToken: TokenState? = null
    var locked = false
    var scheduled = false

    fun resetFlags() {
        this.drawing = false
        this.attached = false
        this.visible = false
    }

    /**
     * Clears the current token only if it wraps this exact token; a different token or no token
     * leaves it untouched.
     */
    fun clearToken(token: ReplayToken) {
        synchronized(lock) {
            val k = currentToken
            if (k != null) {
                if (k.token == token) {
                    currentToken = null
                }
            }
        }
    }

    fun resetPending() {
        synchronized(lock) {
            scheduled = false
        }
    }

    /**
     * Does nothing when no token is held.
     */
    fun markTokenSent() {
        synchronized(lock) {
            currentToken?.active = true
        }
    }

}
