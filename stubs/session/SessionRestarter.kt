// Stand-in for PostHog's session restarter (posthog-android internal): a new session id.
package session

import java.util.UUID

class SessionRestarter {
    @JvmField
    var sessionId: UUID = UUID.randomUUID()

    fun restart() {
        sessionId = UUID.randomUUID()
    }
}
