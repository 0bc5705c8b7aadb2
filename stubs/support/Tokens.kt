// Stand-ins for PostHog's push-token sync (posthog-android internals): the registrar asks for the
// device's push token and hands it to the callback.
package support

import events.EventConfig

class TokenRegistrar(@JvmField val config: EventConfig) {
    @JvmField
    var callback: TokenCallback? = null

    fun register(callback: TokenCallback) {
        this.callback = callback
    }
}

class TokenSync(@JvmField val registrar: TokenRegistrar) {
    @JvmField
    var token: String? = null
}

/** Kind 0: stores the token it receives on the sync. */
class TokenCallback(@JvmField val kind: Int, @JvmField val sync: TokenSync) {
    fun onToken(token: String?) {
        sync.token = token
    }
}
